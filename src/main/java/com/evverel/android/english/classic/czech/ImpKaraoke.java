/*
 * Plays a lesson's sentences karaoke-style, one at a time. Each sentence is split into parts that
 * show two lines of text and carry a time length, the parts are laid out in wrapped rows, and the
 * part matching the MediaPlayer position is highlighted and scrolled into view. showSentence
 * builds the rows and calls playSentenceSound, which opens the sound file for the current stream
 * and starts the shared static MediaPlayer. updateProgress then moves the progress bar and the
 * highlight, schedules further frames through progressTask, and when a sound ends it repeats it,
 * moves to the next stream or sentence after a delay, or stops. Navigation, pausing, phone calls
 * and lifecycle callbacks all end in togglePause or showSentence, while the current position lives
 * in prefs and is mirrored in lastPosition.
 */
package com.evverel.android.english.classic.czech;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evverel.android.english.classic.french.R;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Hashtable;

public class ImpKaraoke extends ImpActivity
{
	/**
	 * Static, so the one player is shared by every instance; initViews replaces it with a new
	 * MediaPlayer each time an instance is built.
	 */
	static MediaPlayer mediaPlayer;

	/**
	 * Mirrors prefs.getCurrentItemStart() as last seen here. updateProgress treats any difference
	 * as an outside jump and restarts playback, so the methods that move the position update this
	 * right after. Starts at 1, the key of the first sentence.
	 */
	static long lastPosition = 1;
	/**
	 * Set by setPurchasePending; updateButtons clears it and reactivates every sentence once the
	 * current item is fully bought.
	 */
	static boolean purchasePending = false;
	/**
	 * When true and the player is paused, the next refresh(true, ...) resumes playback and clears
	 * this flag.
	 */
	static boolean resumePending = false;
	/**
	 * Marks a pause caused by a ringing phone, so onCallState resumes only the playback it paused
	 * itself.
	 */
	private static boolean pausedByCall = false;
	/**
	 * Set when the lesson ends or a sentence's main sound file is missing. refresh(true, true)
	 * then keeps the player paused, and resetSentences(true) restarts playback instead of
	 * returning early.
	 */
	static boolean playbackStopped = false;

	private TextView buyTitleView;
	private Button buyButton;
	private Button downloadButton;
	private RelativeLayout buyLayout;
	private RelativeLayout downloadLayout;
	private RelativeLayout downloadingLayout;
	/**
	 * partOffsets, partLengths and partViews are parallel arrays of length partCount, rebuilt by
	 * showSentence; offsets are the start of each part in the same milliseconds as the player
	 * position.
	 */
	private Integer[] partOffsets;
	private Integer[] partLengths;
	private DualLineRowView[] partViews;
	/**
	 * Usable width of sentenceContainer, computed in refresh; a part that would push rowWidth past
	 * it starts a new row.
	 */
	private int lineMaxWidth;
	/**
	 * Sum of the widths of the parts already in sentenceRow, each being its wider line plus
	 * linePadding; addLineBreak resets it to 0.
	 */
	private int rowWidth;
	private ImpSentences sentences;
	private PackageTexts currentSentence;
	private String filePath;
	Dialog streamDialog;

	LinearLayout sentenceContainer;
	LinearLayout footLayout;
	RelativeLayout footRow1;
	RelativeLayout footRow2;
	RelativeLayout footRow3;
	TextView packageNameView;
	TextView sentencePosView;
	ProgressBar sentenceProgress;

	ProgressBar karaokeProgress;
	ImageView streamButton;
	ImageView prevButton;
	ImageView playButton;
	ImageView pauseButton;
	ImageView nextButton;
	ImageView settingsButton;

	LinearLayout sentenceRow;

	boolean paused = false;

	/**
	 * 16 pixels scaled by screen density in refresh and added to each part's measured width.
	 */
	private int linePadding;
	private FrameTickHandler progressTask = new FrameTickHandler(this);
	private DelayedUpdateHandler  downloadTask = new DelayedUpdateHandler(this);
	/**
	 * Plays left for the current sentence or stream: reloaded from prefs.getGoToNext() by
	 * showSentence(true) and decremented each time a sound ends.
	 */
	int repeatCount = 0;
	int partCount = 0;
	/**
	 * Index into partViews of the highlighted part, or -1 when none is; playSentenceSound resets
	 * it before each sound.
	 */
	int currentIndex = -1;
	boolean highlighted = false;
	private PowerManager powerManager = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Set by onPause; afterwards refresh and updateProgress return at once.
	 */
	private boolean destroyed = false;
	/**
	 * The chosen stream: "1", "2", "3", "M" or "A". streamKey is the key actually passed to
	 * getSoundFile; in "A" mode it steps through the numbered streams with streamNumber, otherwise
	 * it equals stream.
	 */
	String stream = "M";
	private String streamKey = "M";
	private int streamNumber = 1;
	/**
	 * Makes the next updateProgress restart the current sentence even when the position has not
	 * changed.
	 */
	protected boolean forceRefresh = false;
	/**
	 * While true, updateProgress skips highlighting and only sleeps 10 ms; playSentenceSound
	 * clears it once the main sound file is found.
	 */
	private boolean replayFlag = false;
	/**
	 * Wall-clock start of the current sound, or 0 after a stop. Every stop adds the elapsed time
	 * through prefs.addPlayTime and resets it to 0.
	 */
	long playStartTime = 0;
	/**
	 * Passed to showSentence after a delay: true when the repeats are used up, so repeatCount is
	 * reloaded, false to replay with the count that is left.
	 */
	private boolean sentenceDone = false;

	/**
	 * Time (in milliseconds) at which playback continues.
	 */
	long delayUntil = 0;

	protected Handler handler = new KaraokeMessageHandler(this);

	/**
	 * Handles messages from the In-App Billing purchases
	 */
	public Handler purchaseHandler = new KaraokeHandler(this);

	/**
	 * Shows the not-enough-space dialog from the main thread.
	 */
	private Handler noSpaceHandler = new KaraokeUpdateHandler(this);

	/**
	 * Both constructors pass the host to ImpActivity, then initViews looks up the views, creates
	 * the MediaPlayer and applies the saved stream.
	 */
	public ImpKaraoke(MyActivity activity)
	{
		super(activity);
		initViews();
	}

	public ImpKaraoke(MyListActivity activity)
	{
		super(activity);
		initViews();
	}

	/**
	 * Calculates the horizontal size of a word (in pixels).
	 * 
	 * @param word
	 *            the word in the form of a text view
	 * @return the width of the text in pixels
	 */
	private static int textWidth(TextView word)
	{
		int size = 0;

		// A null view measures 0. The width comes from the paint's bounds for the whole text, so
		// it follows the view's current typeface and size.
		if (word != null)
		{
			Rect bounds = new Rect();
			word.getPaint().getTextBounds(word.getText().toString(), 0, word.getText().toString().length(), bounds);
			size = bounds.width();
		}

		return size;
	}

	/**
	 * Moves the playback to the specified sentence.
	 * 
	 * @param position
	 *            the sentence number the user jumped to
	 */
	private void seekSentence(long position)
	{
			// Does nothing until setSentences has supplied an ImpSentences.
			if (sentences != null)
			{
				sentences.selectSentence(position);
			}
	}

	static void showNotEnoughSpace(ImpKaraoke karaoke)
	{
		// The message cannot be cancelled, so its one button, wired to FinishActivityListener, is
		// the only way to close it; the static AppController.notEnoughSpace flag is set as well.
		AlertDialog.Builder builder = new AlertDialog.Builder(karaoke.activity);
		builder.setMessage(Html.fromHtml(karaoke.strings.getText("ANDownloadNotEnoughSpace"))).setCancelable(false)
				.setPositiveButton(karaoke.strings.getText("ANClose"), new FinishActivityListener(karaoke));
		builder.create().show();
		AppController.notEnoughSpace = true;
	}

	private void setKeepScreenOn(boolean keepOn)
	{
		if (myActivity != null)
		{
			myActivity.writeLog("keepScreenOn " + keepOn);
		}

		if (myListActivity != null)
		{
			myListActivity.writeLog("keepScreenOn " + keepOn);
		}

		// The wake lock is acquired only when none is held and released only when one is, so
		// repeated calls with the same value change nothing beyond the log line; the window's
		// keep-screen-on flag is set and cleared together with it.
		if (keepOn)
		{
			if (wakeLock == null)
			{
				powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ExampleApp_Karaoke");
				wakeLock.acquire();
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		}
		else
		{
			if (wakeLock != null)
			{
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				wakeLock.release();
				wakeLock = null;
			}
		}
	}

	/**
	 * Pauses playback and shows the dialog for choosing the sound stream.
	 */
	static void showStreamDialog(ImpKaraoke karaoke)
	{
		// Playback is paused before the dialog opens, if it is playing.
		if (!karaoke.paused)
		{
			karaoke.togglePause();
		}
		karaoke.streamDialog = new Dialog(karaoke.activity, R.style.LightNoTitleDialog);
		karaoke.streamDialog.setContentView(R.layout.stream);
		Button closeButton = (Button) karaoke.streamDialog.findViewById(R.id.btnClose);
		karaoke.prefs.applyButtonText(closeButton);
		closeButton.setOnClickListener(new CloseDialogListener(karaoke));
		String title = karaoke.strings.getText("ANSentenceSoundSetTitle");
		((TextView) karaoke.streamDialog.findViewById(R.id.btnSndTitle)).setText(title);
		// The stored template uses %i, which String.format does not accept, so it is rewritten to
		// %d before the stream number is inserted.
		String stream1Text = String.format(karaoke.strings.getText("ANSentenceSoundSetStreamNumber").replace("%i", "%d"), Integer.valueOf(1));
		Button stream1Button = (Button) karaoke.streamDialog.findViewById(R.id.btnSnd1);
		stream1Button.setText(stream1Text);
		// The button for the current stream is drawn bold; the same is done for each button below.
		if (karaoke.stream.equals("1"))
		{
			stream1Button.setTypeface(null, Typeface.BOLD);
		}
		stream1Button.setOnClickListener(new ChooseOneListener(karaoke));
		// The buttons for streams 2 and 3 and for all streams are made visible only when the item
		// has more than 1, more than 2 and more than 1 sounds; otherwise they keep the layout's
		// visibility.
		if (karaoke.prefs.getCurrentItem().getSoundCount() > 1)
		{
			String stream2Text = String.format(karaoke.strings.getText("ANSentenceSoundSetStreamNumber").replace("%i", "%d"),
					Integer.valueOf(2));
			Button stream2Button = (Button) karaoke.streamDialog.findViewById(R.id.btnSnd2);
			stream2Button.setText(stream2Text);
			stream2Button.setVisibility(View.VISIBLE);
			if (karaoke.stream.equals("2"))
			{
				stream2Button.setTypeface(null, Typeface.BOLD);
			}
			stream2Button.setOnClickListener(new ChooseTwoListener(karaoke));
			if (karaoke.prefs.getCurrentItem().getSoundCount() > 2)
			{
				String stream3Text = String.format(karaoke.strings.getText("ANSentenceSoundSetStreamNumber").replace("%i", "%d"),
						Integer.valueOf(3));
				Button stream3Button = (Button) karaoke.streamDialog.findViewById(R.id.btnSnd3);
				stream3Button.setText(stream3Text);
				stream3Button.setVisibility(View.VISIBLE);
				if (karaoke.stream.equals("3"))
				{
					stream3Button.setTypeface(null, Typeface.BOLD);
				}
				stream3Button.setOnClickListener(new ChooseThreeListener(karaoke));
			}
		}
		String mainText = karaoke.strings.getText("ANSentenceSoundSetMainStream");
		Button mainButton = (Button) karaoke.streamDialog.findViewById(R.id.btnSnd4);
		mainButton.setText(mainText);
		if (karaoke.stream.equals("M"))
		{
			mainButton.setTypeface(null, Typeface.BOLD);
		}
		mainButton.setOnClickListener(new ChooseMListener(karaoke));
		if (karaoke.prefs.getCurrentItem().getSoundCount() > 1)
		{
			String allText = karaoke.strings.getText("ANSentenceSoundSetAllStreams");
			Button allButton = (Button) karaoke.streamDialog.findViewById(R.id.btnSnd5);
			allButton.setText(allText);
			allButton.setVisibility(View.VISIBLE);
			if (karaoke.stream.equals("A"))
			{
				allButton.setTypeface(null, Typeface.BOLD);
			}
			allButton.setOnClickListener(new ChooseAListener(karaoke));
		}
		karaoke.streamDialog.show();
	}

	final void setStreamIndex(int index)
	{
		// Only acts in "A" mode, where it picks the numbered stream that plays next; in other
		// modes streamKey stays fixed to the chosen stream.
		if ("A".equals(stream))
		{
			streamNumber = index;
			streamKey = String.valueOf(index);
		}
	}

	final void showSentence(boolean next)
	{
		// Any current sound is stopped and its time recorded before the rows are rebuilt. With
		// next true the repeat counter is reloaded; with false the remaining count is kept. A
		// negative position leaves the container empty and plays nothing.
		if (mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
			if (playStartTime > 0)
			{
				prefs.addPlayTime(System.currentTimeMillis() - playStartTime);
			}
			playStartTime = 0;
		}

		sentenceContainer.removeAllViews();

		long pos = prefs.getCurrentItemStart();
		if (pos >= 0)
		{
			sentencePosView.setText(pos + "/" + prefs.getCurrentItem().getSentenceCountValue());
			sentenceProgress.setMax(prefs.getCurrentItem().getSentenceCountValue());
			sentenceProgress.setProgress((int) pos);

			if (next)
			{
				repeatCount = prefs.getGoToNext();
			}
			int streamCount = prefs.getCurrentItem().getSoundCount();
			// A one-digit stream key above this item's sound count falls back to the main stream
			// without saving it, e.g. key "3" on an item with 2 sounds.
			if (streamKey.matches("[1-9]") && Integer.parseInt(streamKey) > streamCount)
			{
				streamKey = "M";
				setStream(streamKey, false);
			}

			currentSentence = (PackageTexts) prefs.getSentences().get(pos);
			String[] strings1 = AssetUtil.splitString(currentSentence.getText1() + "|", '|');
			String[] strings2 = AssetUtil.splitString(currentSentence.getText2() + "|", '|');
			// One length per part, taken from the timing for the current streamKey.
			String[] lengths = AssetUtil.splitString(currentSentence.getSplittersFor(streamKey) + ",", ',');
			// The separator appended above closes the last part. The count is one less than the
			// split result, so strings1, strings2 and lengths are all indexed 0..partCount-1.
			partCount = strings1.length - 1;
			partViews = new DualLineRowView[partCount];
			partLengths = new Integer[partCount];
			partOffsets = new Integer[partCount];
			String text3 = currentSentence.getText3();
			if (text3 != null && !"".equals(text3))
			{
				TextView exampleField = new TextView(activity);
				exampleField.setText(Html.fromHtml(text3));
				float textSize = exampleField.getTextSize();
				exampleField.setTextSize(textSize);
				// setTextSize(float) takes sp, so the first call shows the px-per-sp factor and
				// this line undoes it before scaling: 24 px with a factor of 1.5 becomes 36 px,
				// then 20.8 sp here, which is 31.2 px, 1.3 times the original.
				exampleField.setTextSize(textSize * (textSize / exampleField.getTextSize()) * 1.3f);
				exampleField.setTypeface(Typeface.DEFAULT, Typeface.BOLD);

				sentenceContainer.addView(exampleField);
			}

			// Each sentence starts on a fresh row, which also resets rowWidth.
			addLineBreak();
			for (int i = 0; i < partCount; i++)
			{
				DualLineRowView partView = new DualLineRowView(activity, strings1[i], strings2[i], currentSentence.isActive());
				int textWidth1 = textWidth(partView.getTitleView()) + linePadding;
				int textWidth2 = textWidth(partView.getDetailView()) + linePadding;

				// add line break if the part exceeds screen width
				if ((rowWidth > 0) && ((rowWidth + Math.max(textWidth1, textWidth2)) > lineMaxWidth))
				{
					addLineBreak();
				}
				rowWidth += Math.max(textWidth1, textWidth2);

				sentenceRow.addView(partView);
				partViews[i] = partView;

				// get part length
				try
				{
					partLengths[i] = new Integer(lengths[i]);
				}
				catch (Exception e)
				{
					System.out.println("### i=" + i + ": " + lengths[i]);
					e.printStackTrace();
				}
				// calculate part offset from beginning
				if (i == 0)
				{
					partOffsets[i] = new Integer(0);
				}
				else
				{
					partOffsets[i] = new Integer(partOffsets[i - 1].intValue() + partLengths[i - 1].intValue());
				}
			}

			String subtitleText = currentSentence.getText5();
			// The text5 subtitle and the italic text4 comment are shown only when prefs.isText4()
			// is on, each after a one-space spacer line.
			if (prefs.isText4() && subtitleText != null && subtitleText.trim().length() > 0)
			{
				TextView space = new TextView(activity);
				space.setText(" ");
				sentenceContainer.addView(space);

				TextView subtitle = new TextView(activity);
				subtitle.setText(Html.fromHtml(subtitleText));
				subtitle.setTextAppearance(subtitle.getContext(), android.R.style.TextAppearance_Medium);

				sentenceContainer.addView(subtitle);
			}
			String text4 = currentSentence.getText4();
			if (prefs.isText4() && text4 != null && !"".equals(text4))
			{
				TextView space = new TextView(activity);
				space.setText(" ");
				sentenceContainer.addView(space);

				TextView comment = new TextView(activity);
				comment.setText(Html.fromHtml(text4));
				comment.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);

				sentenceContainer.addView(comment);
			}
			playSentenceSound();
		}
	}

	/**
	 * Goes to the previous sentence, wrapping to the last one when lesson
	 * repeat is on.
	 */
	static void previousSentence(ImpKaraoke karaoke)
	{
		// Clearing delayUntil drops any pending pause between plays, so the jump takes effect at
		// once.
		karaoke.delayUntil = 0L;
		// Positions run from 1 to getSentenceCountValue(). At the first sentence the move wraps to
		// the last only when lesson repeat is on; otherwise nothing happens.
		if (karaoke.prefs.getCurrentItemStart() == 1L)
		{
			if (!karaoke.prefs.isRepeatLesson())
			{
				return;
			}
			karaoke.prefs.setCurrentItemStart((long) karaoke.prefs.getCurrentItem().getSentenceCountValue());
			karaoke.seekSentence(karaoke.prefs.getCurrentItemEnd());
			// Updating lastPosition keeps updateProgress from seeing the move as an outside jump
			// and restarting the sentence a second time.
			lastPosition = karaoke.prefs.getCurrentItemStart();
		}
		else
		{
			karaoke.prefs.setCurrentItemStart(karaoke.prefs.getCurrentItemStart() - 1L);
			karaoke.seekSentence(karaoke.prefs.getCurrentItemEnd());
			lastPosition = karaoke.prefs.getCurrentItemStart();
		}
		// In "A" mode the new sentence starts again at stream 1.
		karaoke.setStreamIndex(1);
		// Both branches end in showSentence(true), because togglePause resumes through it, so the
		// new sentence plays with a fresh repeat count.
		if (karaoke.paused)
		{
			karaoke.togglePause();
		}
		else
		{
			karaoke.showSentence(true);
		}
	}

	/**
	 * Goes to the next sentence, wrapping to the first one when lesson repeat
	 * is on.
	 */
	static void nextSentence(ImpKaraoke karaoke)
	{
		karaoke.delayUntil = 0L;
		// At the last sentence the move wraps to sentence 1 only when lesson repeat is on.
		if (karaoke.prefs.getCurrentItemStart() == karaoke.prefs.getCurrentItem().getSentenceCountValue())
		{
			if (!karaoke.prefs.isRepeatLesson())
			{
				return;
			}
			karaoke.prefs.setCurrentItemStart(1L);
			karaoke.seekSentence(karaoke.prefs.getCurrentItemEnd());
			lastPosition = karaoke.prefs.getCurrentItemStart();
		}
		else
		{
			karaoke.prefs.setCurrentItemStart(karaoke.prefs.getCurrentItemStart() + 1L);
			karaoke.seekSentence(karaoke.prefs.getCurrentItemEnd());
			lastPosition = karaoke.prefs.getCurrentItemStart();
		}
		karaoke.setStreamIndex(1);
		if (karaoke.paused)
		{
			karaoke.togglePause();
		}
		else
		{
			karaoke.showSentence(true);
		}
	}

	/**
	 * Shows the bonus message or starts the purchase of the current item.
	 */
	static void requestPurchase(ImpKaraoke karaoke)
	{
		PackageItem item = karaoke.prefs.getCurrentItem();
		// While a payment is pending, the bonus message is shown instead of a new purchase being
		// started.
		if (karaoke.prefs.getCurrentItem().isPaymentPending())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(karaoke.activity);
			builder.setMessage(Html.fromHtml(karaoke.strings.getText("ANBonusMessage"))).setCancelable(true)
					.setPositiveButton(karaoke.strings.getText("ANClose"), new DialogDismissListener(karaoke));
			AlertDialog dialog = builder.create();
			if (dialog != null)
			{
				dialog.show();
			}
		}
		else
		{
			String productId = item.getPaymentIdentifier().toLowerCase();
			if (karaoke.myActivity != null)
			{
				karaoke.myActivity.writeLog("requestPurchase " + productId);
				// The request code is the absolute value of the current time cut to int. The
				// request goes through whichever host this instance was built with, and the
				// results arrive on purchaseHandler.
				karaoke.prefs.requestPurchase(karaoke.myActivity, productId, Math.abs((int) System.currentTimeMillis()), item.getCustomLabelValue(), karaoke.purchaseHandler);
			}
			if (karaoke.myListActivity != null)
			{
				karaoke.myListActivity.writeLog("requestPurchase " + productId);
				karaoke.prefs.requestPurchase(karaoke.myListActivity, productId, Math.abs((int) System.currentTimeMillis()), item.getCustomLabelValue(), karaoke.purchaseHandler);
			}
		}
	}

	static void setPurchasePending()
	{
		purchasePending = true;
	}

	protected final void setStream(String key, boolean store)
	{
		// With store true the key is committed to the "KARAOKE" preferences under "STREAM", which
		// initViews reads back on the next start.
		System.out.println("### retValue=" + key);
		if (store)
		{
			SharedPreferences.Editor ed = activity.getSharedPreferences("KARAOKE", Context.MODE_PRIVATE).edit();
			ed.putString("STREAM", key);
			ed.commit();
		}

		stream = key;
		if ("A".equals(stream))
		{
			// "A" mode always starts at stream 1.
			streamKey = "1";
			streamNumber = 1;
		}
		else
		{
			streamKey = stream;
		}

		int icon = R.drawable.player_stream_m;
		if ("1".equals(stream))
		{
			icon = R.drawable.player_stream_1;
		}
		else if ("2".equals(stream))
		{
			icon = R.drawable.player_stream_2;
		}
		else if ("3".equals(stream))
		{
			icon = R.drawable.player_stream_3;
		}
		else if ("A".equals(stream))
		{
			icon = R.drawable.player_stream_a;
		}

		streamButton.setImageResource(icon);

		if (prefs.getCurrentItem().getSoundCount() < 2)
		{
			// for single-voice stream, conceal the icon
			streamButton.setVisibility(View.INVISIBLE);
		}
	}

	private void initViews()
	{
		// Syncing is turned on here and turned off again in onPause.
		prefs.setSyncing(true);
		sentenceContainer = (LinearLayout) findViewById(R.id.llKaraoke);
		footLayout = (LinearLayout) findViewById(R.id.LinearLayoutFoot);
		footRow1 = (RelativeLayout) findViewById(R.id.RelativeLayoutFoot1);
		footRow2 = (RelativeLayout) findViewById(R.id.RelativeLayoutFoot2);
		footRow3 = (RelativeLayout) findViewById(R.id.RelativeLayoutFoot3);
		packageNameView = (TextView) findViewById(R.id.tvPackageName);
		sentencePosView = (TextView) findViewById(R.id.tvSentencePos);
		sentenceProgress = (ProgressBar) findViewById(R.id.pbSentencePos);
		karaokeProgress = (ProgressBar) findViewById(R.id.pbKaraoke);
		streamButton = (ImageView) findViewById(R.id.ivPlayerStreamSel);
		streamButton.setOnClickListener(new PlayToggleListener(this));
		prevButton = (ImageView) findViewById(R.id.ivPlayerPrev);
		prevButton.setOnClickListener(new FlagOffAndRunListener(this));
		playButton = (ImageView) findViewById(R.id.ivPlayerPlay);
		playButton.setOnClickListener(new PauseDisableListener(this));
		pauseButton = (ImageView) findViewById(R.id.ivPlayerPause);
		pauseButton.setOnClickListener(new FlagOnPauseListener(this));
		// The player starts in the playing state, so only the pause button is shown.
		playButton.setVisibility(View.GONE);
		nextButton = (ImageView) findViewById(R.id.ivPlayerNext);
		nextButton.setOnClickListener(new FlagOffAndRunAltListener(this));
		settingsButton = (ImageView) findViewById(R.id.ivSettings);
		settingsButton.setOnClickListener(new OpenSettingsListener(this));

		buyButton = (Button) findViewById(R.id.btnKaraokeDTBuy);
		buyButton.setOnClickListener(new KaraokeButtonListener(this));

		downloadButton = (Button) findViewById(R.id.btnKaraokeDTDownloadButton);
		downloadButton.setOnClickListener(new KaraokeReplayListener(this));

		buyTitleView = (TextView) findViewById(R.id.tvKaraokeDTBuyTitle);
		buyTitleView.setText(strings.getText("ANBuyTitle"));

		prefs.applyButtonFromId(activity, R.id.btnKaraokeDTBuy);
		prefs.applyTextFromId(activity, R.id.tvKaraokeDTDownloadText);
		prefs.applyButtonFromId(activity, R.id.btnKaraokeDTDownloadButton);
		prefs.applyTextFromId(activity, R.id.tvKaraokeDTDownloadWait);

		buyLayout = (RelativeLayout) findViewById(R.id.rlKaraokeBuyTop);
		downloadLayout = (RelativeLayout) findViewById(R.id.rlKaraokeDownload);
		downloadingLayout = (RelativeLayout) findViewById(R.id.rlKaraokeDownloading);

		updateButtons();

		packageNameView.setText(prefs.getCurrentItem().getCustomLabelValue());

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new KaraokePreparedListener(this));
		mediaPlayer.setOnVideoSizeChangedListener(new KaraokeVideoSizeListener(this));
		mediaPlayer.setOnCompletionListener(new KaraokeCompletionListener(this));

		// The saved stream, "M" by default, is applied without being written back; setStream needs
		// streamButton, which is looked up above.
		SharedPreferences streamPrefs = activity.getSharedPreferences("KARAOKE", Context.MODE_PRIVATE);
		stream = streamPrefs.getString("STREAM", "M");
		setStream(stream, false);

		// The screen is kept on only when prefs disables the idle timer.
		setKeepScreenOn(prefs.isIdleTimerDisabled());
	}

	static void resetPlayStartTime(ImpKaraoke karaoke)
	{
		karaoke.playStartTime = 0L;
	}

	/**
	 * Shows the buy, download or downloading panel for the current item.
	 */
	final void updateButtons()
	{
		PackageItem current = prefs.getCurrentItem();
		PackageItem next = prefs.getNextItem();

		boolean showBuy = false;
		boolean showDownload = false;
		boolean showDownloading = false;

		// The three flags are set only when prefs.isSalesAllowed() is false; otherwise all stay
		// false and every panel is hidden. Buy applies to an unbought item, download to a bought
		// item that is not fully bought while the next item is not in progress, and downloading
		// while the next item is in progress.
		if (!prefs.isSalesAllowed())
		{
			showBuy = !current.isBought();
			showDownload = (current.isBought() && !prefs.isItemFullyBought(current) && !(next != null && next.isInProgress()));
			showDownloading = (next != null && next.isInProgress());
		}

		if (!prefs.isSalesAllowed())
		{
			// Message 2 goes to the host's messageHandler when the buy panel applies, 3 otherwise.
			Message message = new Message();
			if (showBuy)
			{
				message.what = 2;
				if (myActivity != null)
				{
					myActivity.messageHandler.sendMessage(message);
				}
				if (myListActivity != null)
				{
					myListActivity.messageHandler.sendMessage(message);
				}
			}
			else
			{
				message.what = 3;
				if (myActivity != null)
				{
					myActivity.messageHandler.sendMessage(message);
				}
				if (myListActivity != null)
				{
					myListActivity.messageHandler.sendMessage(message);
				}
			}
		}

		boolean active = false;
		long pos = prefs.getCurrentItemStart();

		// An active current sentence hides all three panels, whatever the flags say.
		if (pos >= 0)
		{
			if (currentSentence == null)
			{
				currentSentence = (PackageTexts) prefs.getSentences().get(pos);
			}
			active = currentSentence.isActive();
		}

		// a completed purchase unlocks all sentences
		if (purchasePending && prefs.isItemFullyBought(current))
		{
			// The flag is cleared first, so the reset runs once per purchase;
			// resetSentences(false) also restarts playback.
			purchasePending = false;
			resetSentences(false);
		}

		if (showBuy && !active)
		{
			buyLayout.setVisibility(View.VISIBLE);
			if (current.isPaymentPending())
			{
				buyTitleView.setText("");
				buyButton.setText(strings.getText("ANBuyBonus"));
				buyButton.setBackgroundResource(R.drawable.button_gold);
				buyButton.setClickable(true);
			}
			else
			{
				String price = AppController.getPrice(prefs.getCurrentItem().getPaymentIdentifier().toLowerCase());
				buyTitleView.setText(strings.getText("ANBuyTitle") + " " + price);
				buyButton.setText(strings.getText("ANBuy"));
				// When the price equals this literal string the button gets the red background,
				// otherwise blue.
				if (price.equals("$?.00"))
				{
					buyButton.setBackgroundResource(R.drawable.button_red);
				}
				else
				{
					buyButton.setBackgroundResource(R.drawable.button_blue);
				}
				buyButton.setClickable(true);
			}
		}
		else
		{
			buyLayout.setVisibility(View.GONE);
		}

		if (showDownload && !active)
		{
			downloadLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			downloadLayout.setVisibility(View.GONE);
		}

		if (showDownloading && !active)
		{
			// Marking the purchase done makes the next onStart reload the sentence list; a tick is
			// scheduled on downloadTask.
			prefs.setPurchaseDone(true);
			downloadingLayout.setVisibility(View.VISIBLE);
			downloadTask.scheduleTick();
		}
		else
		{

			downloadingLayout.setVisibility(View.GONE);
		}
	}

	private void addLineBreak()
	{
		sentenceRow = new LinearLayout(activity);
		sentenceRow.setOrientation(LinearLayout.HORIZONTAL);
		sentenceRow.setPadding(0, 8, 0, 8);
		sentenceContainer.addView(sentenceRow);
		rowWidth = 0;

		LinearLayout lineSeparator = new LinearLayout(activity);
		lineSeparator.setBackgroundColor(Color.BLACK);
		sentenceContainer.addView(lineSeparator);
		ViewGroup.LayoutParams lineParams = lineSeparator.getLayoutParams();
		lineParams.width = ViewGroup.LayoutParams.FILL_PARENT;
		lineParams.height = 1;
		lineSeparator.setLayoutParams(lineParams);

	}

	private void playSentenceSound()
	{
		if (prefs.getCurrentItemStart() >= 0)
		{
			updateButtons();
			// Availability is judged by the main-stream file "M", while the file actually played
			// is the one for streamKey.
			if (!prefs.hasFile(currentSentence.getSoundFile("M")))
			{
				System.out.println("### sound not exists: " + currentSentence.getSoundFile("M"));
				// Without the main sound file nothing is played and playback is marked stopped;
				// the end position is still brought in line with the start.
				playbackStopped = true;
				if (prefs.getCurrentItemEnd() != prefs.getCurrentItemStart())
				{
					prefs.setCurrentItemEnd(prefs.getCurrentItemStart());
					seekSentence(prefs.getCurrentItemEnd());
				}
			}
			else
			{
				replayFlag = false;
				try
				{
					filePath = activity.getFilesDir() + "/" + currentSentence.getSoundFile(streamKey);
					FileInputStream mp3Stream = activity.openFileInput(currentSentence.getSoundFile(streamKey));
					FileDescriptor mp3Descriptor = mp3Stream.getFD();
					System.out.println("### dataSource=" + mp3Descriptor);
					currentIndex = -1;
					// reset returns the player to its idle state so a new data source can be set;
					// prepare runs synchronously, so the duration is known on the next line.
					mediaPlayer.reset();
					mediaPlayer.setDataSource(mp3Descriptor);
					mp3Stream.close();
					mediaPlayer.prepare();
					// The bar's maximum is 95% of the duration, scaled by 1000 as updateProgress
					// scales the position: a 4000 ms sound gives 3,800,000, so the bar is full at
					// 3800 ms.
					karaokeProgress.setMax((int) (mediaPlayer.getDuration() * 1000L * 95 / 100));
					mediaPlayer.start();
					// playStartTime is 0 only after a stop or pause, so a sound replayed after
					// finishing on its own is not counted again.
					if (playStartTime == 0)
					{
						prefs.incrementSentCount();
					}
					playStartTime = System.currentTimeMillis();
					highlighted = false;
					updateProgress();

				}
				catch (Exception realMp3Ex)
				{
					realMp3Ex.printStackTrace();
				}
			}
		}
	}

	private void pauseForCall()
	{
		// Forcing paused to false first makes togglePause always end in the paused, stopped state.
		paused = false;
		togglePause();
	}

	/**
	 * Toggles between pause and playback.
	 */
	final void togglePause()
	{
		// Pausing stops the player instead of pausing it, so resuming starts again from the
		// beginning: showSentence(true) replays the sentence with a fresh repeat count.
		paused = !paused;

		if (paused)
		{
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			if (mediaPlayer != null && mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
				if (playStartTime > 0)
				{
					prefs.addPlayTime(System.currentTimeMillis() - playStartTime);
				}
				playStartTime = 0;
			}
		}
		else
		{
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.VISIBLE);
			if (mediaPlayer != null)
			{
				showSentence(true);
			}
		}
	}

	/**
	 * Returns the height of the foot view at the given level.
	 * 
	 * @param level
	 *            level as follows: 0 - footer, 1 - first row, 2 - second row,
	 *            3 - third row
	 * @return the height of the corresponding foot view, or 0
	 */
	public final int getFootHeight(int level)
	{
		// When a level's view is null the switch falls through, so the next level's height is
		// returned. Level 3 with a null view, or any other level, gives 0.
		switch (level)
		{
			case 0:
				if (footLayout != null)
				{
					return footLayout.getHeight();
				}
			case 1:
				if (footRow1 != null)
				{
					return footRow1.getHeight();
				}
			case 2:
				if (footRow2 != null)
				{
					return footRow2.getHeight();
				}
			case 3:
				if (footRow3 != null)
				{
					return footRow3.getHeight();
				}
			default:
				return 0;
		}
	}

	public final LinearLayout getFootLayout()
	{
		return footLayout;
	}

	public final void setSentences(ImpSentences sentences)
	{
		this.sentences = sentences;
	}

	public final void resetSentences(boolean silent)
	{
		// Marks every sentence of the item active and re-enables all part views shown.
		for (PackageTexts sentence : (Collection<PackageTexts>) prefs.getSentences().values())
		{
			sentence.setActive(true);
		}

		if (partViews != null && partViews.length > 0)
		{
			for (DualLineRowView partView : partViews)
			{
				partView.setTextEnabled(true);
			}
		}

		// A silent reset only re-enables the text; if playback was stopped, it is restarted
		// as well.
		if (silent && !playbackStopped)
		{
			return;
		}

		playButton.setVisibility(View.VISIBLE);
		pauseButton.setVisibility(View.GONE);
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
			if (playStartTime > 0)
			{
				prefs.addPlayTime(System.currentTimeMillis() - playStartTime);
			}
			playStartTime = 0;
		}
		// Setting paused to true makes togglePause flip to playing, so a full reset ends with the
		// pause button shown and the sentence played again.
		paused = true;
		togglePause();
	}

	public final void refresh(boolean show, boolean fromThisLesson)
	{
		// With show false only playbackStopped is cleared. With show true the row width and
		// padding are recomputed, then the sentence is shown or a pending resume is carried out,
		// and finally the parts are enabled or disabled by whether the sentence is active.
		if (destroyed)
		{
			return;
		}
		if (show)
		{
			setKeepScreenOn(prefs.isIdleTimerDisabled());

			lineMaxWidth = sentenceContainer.getWidth() - (sentenceContainer.getPaddingLeft() + sentenceContainer.getPaddingRight());
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			linePadding = 16;
			if (metrics.densityDpi > 0)
			{
				// DENSITY_DEFAULT is 160, so the padding is 16 px at 160 dpi and 24 px at 240 dpi.
				linePadding = (int) Math.round(linePadding * (1.0 * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
			}

			if (!paused)
			{
				showSentence(true);
				// When the lesson ended on this screen, the sentence just started is paused again
				// and the play button shown.
				if (fromThisLesson && playbackStopped)
				{
					togglePause();
					playButton.setVisibility(View.VISIBLE);
					pauseButton.setVisibility(View.GONE);
				}
			}
			else if (resumePending)
			{
				togglePause();
				resumePending = false;
			}

			currentSentence = (PackageTexts) prefs.getSentences().get(prefs.getCurrentItemStart());
			boolean active = currentSentence.isActive();

			if (partViews != null && partViews.length > 0)
			{
				for (DualLineRowView partView : partViews)
				{
					partView.setTextEnabled(active);
				}
			}
		}
		else
		{
			// Hiding clears the stop marker, so the next show plays normally.
			playbackStopped = false;
		}
	}

	public final RelativeLayout getFootRow2()
	{
		return footRow2;
	}

	/**
	 * Pauses the music when a phone call occurs and resumes it when the call
	 * ends.
	 * 
	 * @param state
	 *            phone state
	 */
	public final void onCallState(int state)
	{
		// Only ringing and idle are handled. Ringing pauses playback when it is running; idle
		// resumes it only when that ringing pause set pausedByCall. Other states change nothing.
		switch (state)
		{
			case TelephonyManager.CALL_STATE_IDLE:
			System.out.println("### CALL_STATE_IDLE");
				if (pausedByCall)
				{
					togglePause();
					pausedByCall = false;
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:
			System.out.println("### CALL_STATE_RINGING");
				if (!paused)
				{
					pausedByCall = true;
					pauseForCall();
				}
				break;
		}
	}

	protected final void onPause()
	{
		// After this, refresh and updateProgress return at once. The player is paused rather than
		// stopped, and the time played so far is added to the total.
		destroyed = true;
		mediaPlayer.pause();
		paused = true;
		if (playStartTime > 0)
		{
			prefs.addPlayTime(System.currentTimeMillis() - playStartTime);
		}
		playStartTime = 0;
		setKeepScreenOn(false);
		prefs.setSyncing(false);
	}

	public final void onStart()
	{
		// prefs gets this screen's message handler. After a purchase the sentence list is rebuilt
		// from the database before the view is refreshed.
		prefs.setHandler(handler);
		if (prefs.isPurchaseDone())
		{
			currentSentence = (PackageTexts) prefs.getSentences().get(prefs.getCurrentItemStart());
			Hashtable<Long, PackageTexts> currentSentences = new Hashtable<Long, PackageTexts>();
			Cursor cursor = strings.getSentences(prefs.getCurrentItem().getPackageId());
			if (cursor.moveToFirst())
			{
				do
				{
					PackageTexts texts = new PackageTexts(cursor);
					// A sentence is active when its main-stream sound file exists. Keys run 1, 2,
					// 3 in cursor order, matching the 1-based positions used everywhere else.
					texts.setActive(prefs.hasFile(texts.getSoundFile("M")));

					currentSentences.put((long) (currentSentences.size() + 1), texts);
				}
				while (cursor.moveToNext());
			}
			cursor.close();
			prefs.setSentences(currentSentences);
			currentSentence = (PackageTexts) prefs.getSentences().get(prefs.getCurrentItemStart());

			updateButtons();
		}

		// sentenceContainer is looked up again before refresh measures its width.
		sentenceContainer = (LinearLayout) findViewById(R.id.llKaraoke);
		refresh(true, false);
	}

	public final void onRestart()
	{
		sentenceContainer = (LinearLayout) findViewById(R.id.llKaraoke);
		refresh(true, false);
	}

	public final void onStop()
	{
		// Returns to the playing state and starts the current sentence again. replayFlag stays
		// true only when the position is negative or the main sound file is missing, and then
		// updateProgress just sleeps.
		playButton.setVisibility(View.GONE);
		pauseButton.setVisibility(View.VISIBLE);
		paused = false;
		playbackStopped = false;
		replayFlag = true;
		showSentence(true);
	}

	public final void updateProgress()
	{
		if (destroyed)
		{
			return;
		}
		long p = prefs.getCurrentItemStart();
		// A position that differs from lastPosition, or forceRefresh, means the sentence changed
		// from outside. The repeat count is reloaded only for a real position change, any delay is
		// dropped, and the pause and resume pair below restarts the sentence at stream 1.
		if (forceRefresh || p != lastPosition)
		{
			if (p != lastPosition)
			{
				repeatCount = prefs.getGoToNext();
			}
			forceRefresh = false;
			lastPosition = p;
			delayUntil = 0L;
			// If the player is running, this toggle stops it; the second toggle always resumes
			// through showSentence(true).
			if (!paused)
			{
				togglePause();
			}
			setStreamIndex(1);
			togglePause();
		}

		int total = mediaPlayer.getDuration();
		int position = mediaPlayer.getCurrentPosition();
		// Scaled by 1000 to match the maximum set in playSentenceSound.
		int progress = Math.min(position, total) * 1000;
		karaokeProgress.setProgress(progress);
		karaokeProgress.invalidate();
		// During the pause between plays, ticks keep being scheduled until the time is up; then
		// the next sentence or stream is shown and played.
		if (delayUntil > 0)
		{
			if (System.currentTimeMillis() < delayUntil)
			{
				progressTask.scheduleFrame();
			}
			else
			{
				delayUntil = 0L;
				showSentence(sentenceDone);
				playSentenceSound();
			}
		}
		else
		{
			// Keeps the end position equal to the start, so the sentence list stays on the current
			// sentence.
			if (prefs.getCurrentItemEnd() != prefs.getCurrentItemStart())
			{
				prefs.setCurrentItemEnd(prefs.getCurrentItemStart());
				seekSentence(prefs.getCurrentItemEnd());
			}
			if (!replayFlag)
			{
				int toHighlight = -1;

				// Takes the last part whose offset the position has reached: with offsets 0, 500
				// and 1200, position 900 highlights part 1.
				for (int i = partCount - 1; i >= 0; i--)
				{
					if (position >= partOffsets[i].intValue())
					{
						toHighlight = i;
						break;
					}
				}

				// Once the sound has finished no part stays highlighted, and the branch for
				// currentIndex below 0 handles the end of the sound.
				if (!mediaPlayer.isPlaying())
				{
					toHighlight = -1;
				}
				if (toHighlight != currentIndex)
				{
					if (currentIndex >= 0)
					{
						partViews[currentIndex].updateBackground(false);
					}
					if (toHighlight >= 0)
					{
						partViews[toHighlight].updateBackground(true);
					}
					currentIndex = toHighlight;

					if (currentIndex >= 0)
					{
						DualLineRowView partView = partViews[currentIndex];
						LinearLayout child = (LinearLayout) partView.getParent();
						ScrollView parent = (ScrollView) sentenceContainer.getParent();
						int childTop = child.getTop();
						int childHeight = child.getHeight();
						int parentTop = parent.getScrollY();
						int parentHeight = parent.getHeight();

						int scrollTo = parentTop;
						// Scrolls only when the row is outside the visible area, with half a row
						// of margin. Row top 900, height 80, scroll 200 and view height 600 give
						// 380, then 420 with the 40-pixel margin added.
						final int PADDING = childHeight / 2;
						if (childTop < parentTop)
						{
							// scroll to top of child
							scrollTo = childTop;

							// if there are upwards lines:
							if (childTop >= PADDING)
							{
								// scroll more to include previous row
								scrollTo -= PADDING;
							}
						}
						else if (childTop - parentTop > (parentHeight - childHeight))
						{
							// scroll to bottom of child
							scrollTo = childTop - parentHeight + childHeight;

							// if there are more lines:
							if (scrollTo + childHeight + PADDING <= parentHeight)
							{
								// scroll more to include next row
								scrollTo += PADDING;
							}
						}
						parent.scrollTo(parent.getScrollX(), scrollTo);
					}
				}
				// While a part is highlighted another tick is scheduled; otherwise the sound has
				// ended and the code below decides what comes next.
				if (currentIndex >= 0)
				{
					progressTask.scheduleFrame();
				}
				else
				{
					highlighted = true;
					sentenceProgress.setProgress((int) prefs.getCurrentItemStart());
					if (!paused)
					{
						// In "A" mode a sentence is finished only after its last stream has
						// played; in other modes one stream is enough.
						int streamCount = ("A".equals(stream) ? prefs.getCurrentItem().getSoundCount() : 1);
						repeatCount--;
						// Playback stops once the repeats are used up and the last stream has
						// played, unless repeat is enabled. With repeat enabled it goes on to the
						// next sentence, and past the last sentence only when lesson repeat is
						// also on.
						if (repeatCount <= 0 && streamNumber >= streamCount && !(prefs.isRepeatEnabled() && prefs.isRepeatLesson()) && !(prefs.isRepeatEnabled() && prefs.getCurrentItemStart() < prefs.getCurrentItem().getSentenceCountValue()))
						{
							// end of the lesson: stop playback
							if ("A".equals(stream))
							{
								setStreamIndex(1);
							}
							playbackStopped = true;
							// playbackStopped marks the stop so that refresh(true, true) keeps the
							// player paused instead of restarting it.
							pauseForCall();
						}
						else
						{
							// For example, with getGoToNext 2 in "A" mode and 2 sounds, stream 1
							// plays twice, then stream 2 twice, then the next sentence starts at
							// stream 1, or playback stops when repeat is off.
							if (repeatCount > 0)
							{
								sentenceDone = false;
							}
							else
							{
								sentenceDone = true;
								if ("A".equals(stream) && streamNumber < prefs.getCurrentItem().getSoundCount())
								{
									setStreamIndex(streamNumber + 1);
								}
								else
								{
									if (prefs.getCurrentItemStart() == prefs.getCurrentItem().getSentenceCountValue())
									{
										// After the last sentence the position wraps to 1, and
										// lastPosition follows so updateProgress does not take the
										// move for an outside jump.
										prefs.setCurrentItemStart(1);
										lastPosition = prefs.getCurrentItemStart();
									}
									else
									{
										prefs.setCurrentItemStart(prefs.getCurrentItemStart() + 1);
										lastPosition = prefs.getCurrentItemStart();
									}
									setStreamIndex(1);
								}
							}

							if (delayUntil == 0)
							{
								// The pause before the next play is getRepeatInterval() seconds,
								// e.g. 3 gives 3000 ms; with 0 the next play starts in this same
								// call.
								delayUntil = System.currentTimeMillis() + prefs.getRepeatInterval() * 1000;
							}
							if (System.currentTimeMillis() < delayUntil)
							{
								progressTask.scheduleFrame();
							}
							else
							{
								delayUntil = 0L;
								showSentence(sentenceDone);
								playSentenceSound();
							}
						}
					}
				}
			}
			else
			{
				try
				{
					// In replay mode each call only waits 10 ms on the calling thread.
					Thread.sleep(10);
				}
				catch (Exception e)
				{
				}
			}
		}
	}

	/**
	 * Posts 1 when a download ran out of space, otherwise 0.
	 */
	public final void postUpdate()
	{
		noSpaceHandler.sendEmptyMessage(prefs.isOutOfSpace() ? 1 : 0);
	}
}
