-- Tables and data of the database "smartlanguage", run by Database2 one statement at a time.
-- Every statement ends with ';' at the end of a line; INSERT values follow the column order of
-- CREATE TABLE. Tables are dropped first, so running the script again replaces them.
DROP TABLE IF EXISTS T_TEXTS;
DROP TABLE IF EXISTS T_PACKAGE;
DROP TABLE IF EXISTS T_SENTENCE;
CREATE TABLE T_TEXTS (KEY TEXT PRIMARY KEY, TEXT TEXT);
CREATE TABLE T_PACKAGE (ENG_PACKAGE_ID INTEGER PRIMARY KEY, ORDER_ITEM INTEGER, UID TEXT, LABEL_DEFAULT_TEXT TEXT, LABEL_CUSTOM_TEXT TEXT, HINT_DEFAULT_TEXT TEXT, HINT_CUSTOM_TEXT TEXT, STATUS_PACKAGE INTEGER, PAYMENT_IDENTIFIER TEXT, COUNT_OF_SOUNDS INTEGER, DT_BUY TEXT, DT_DOWNLOAD TEXT);
CREATE TABLE T_SENTENCE (ENG_PACKAGE_ID INTEGER, ORDER_ITEM INTEGER, TEXT_1 TEXT, TEXT_2 TEXT, TEXT_3 TEXT, TEXT_4 TEXT, TEXT_5 TEXT, SPLITTERS TEXT, SPLITTERS2 TEXT, SPLITTERS3 TEXT, SOUND TEXT, SOUND2 TEXT, SOUND3 TEXT, MAIN_SOUND INTEGER, IS_PAID INTEGER);

-- Settings
INSERT INTO T_TEXTS VALUES ('NEWS_LANGUAGE', 'cs');
INSERT INTO T_TEXTS VALUES ('NEWS_APP_TYPE', '7');
INSERT INTO T_TEXTS VALUES ('AN_PRODUCT_PAYMENT_IDENTIFIER', 'ENCZ1');
INSERT INTO T_TEXTS VALUES ('INTERNAL_APP_CODE', 'ENCZ1');
INSERT INTO T_TEXTS VALUES ('AN_RESTRICTED_PACKAGE', '0');
INSERT INTO T_TEXTS VALUES ('DATA_VERSION', '1.0');

-- Texts read by the code; %i, %@: values put in by the code
INSERT INTO T_TEXTS VALUES ('ANAppWeb', 'https://example.com/');
INSERT INTO T_TEXTS VALUES ('ANBillingGPIsNotReady', 'Nákupy přes Google Play teď nejsou dostupné.');
INSERT INTO T_TEXTS VALUES ('ANBonusMessage', 'Tento balíček máte jako <b>bonus</b>. Stačí ho stáhnout.');
INSERT INTO T_TEXTS VALUES ('ANBuy', 'Koupit');
INSERT INTO T_TEXTS VALUES ('ANBuyAll', 'Koupit vše');
INSERT INTO T_TEXTS VALUES ('ANBuyBonus', 'Bonus');
INSERT INTO T_TEXTS VALUES ('ANBuyTitle', 'Cena balíčku:');
INSERT INTO T_TEXTS VALUES ('ANClose', 'Zavřít');
INSERT INTO T_TEXTS VALUES ('ANDBVersion', 'Verze dat');
INSERT INTO T_TEXTS VALUES ('ANDownloadFinish', 'Staženo %@');
INSERT INTO T_TEXTS VALUES ('ANDownloadHint', 'Nákupy byly obnoveny. Balíčky teď můžete stáhnout.');
INSERT INTO T_TEXTS VALUES ('ANDownloadNotEnoughSpace', 'V zařízení není dost místa. Uvolněte místo a zkuste to znovu.');
INSERT INTO T_TEXTS VALUES ('ANDownloadStartLabel', 'Připraveno ke stažení');
INSERT INTO T_TEXTS VALUES ('ANDownloadUnarchive', 'Rozbaluji...');
INSERT INTO T_TEXTS VALUES ('ANDownloadWaiting', 'Čeká na stažení...');
INSERT INTO T_TEXTS VALUES ('ANErrorGetPackageNoName', 'Balíček nebyl nalezen.');
INSERT INTO T_TEXTS VALUES ('ANErrorGetPackageNoSpace', 'Na balíček není dost místa.');
INSERT INTO T_TEXTS VALUES ('ANErrorGetPackageNotAvailable', 'Balíček teď není k dispozici.');
INSERT INTO T_TEXTS VALUES ('ANErrorNetworkAvailibity', 'Síť není dostupná.');
INSERT INTO T_TEXTS VALUES ('ANErrorUnknown', 'Chyba: %@');
INSERT INTO T_TEXTS VALUES ('ANFirstLaunchNotEnoughSpace', 'Aplikace potřebuje 20 MB volného místa. Uvolněte místo a spusťte ji znovu.');
INSERT INTO T_TEXTS VALUES ('ANFirstLoadingPleaseWait', 'První spuštění: připravuji nahrávky, čekejte prosím...');
INSERT INTO T_TEXTS VALUES ('ANInternetConnectionError', 'Chybí připojení k internetu.');
INSERT INTO T_TEXTS VALUES ('ANMailInvite', 'Doporučit aplikaci');
INSERT INTO T_TEXTS VALUES ('ANMailInviteSubject', 'Tip na aplikaci');
INSERT INTO T_TEXTS VALUES ('ANMailInviteText', 'Ahoj, zkus aplikaci <b>Anglické věty</b>: anglické věty s českým překladem slovo po slově.');
INSERT INTO T_TEXTS VALUES ('ANMailSendComment', 'Odeslat komentář');
INSERT INTO T_TEXTS VALUES ('ANMailSendCommentSubject', 'Komentář k aplikaci');
INSERT INTO T_TEXTS VALUES ('ANMailSendCommentText', 'Sem napište svůj komentář:');
INSERT INTO T_TEXTS VALUES ('ANNew', 'Novinka');
INSERT INTO T_TEXTS VALUES ('ANNothingRestored', 'Nebyly nalezeny žádné nákupy.');
INSERT INTO T_TEXTS VALUES ('ANOK', 'OK');
INSERT INTO T_TEXTS VALUES ('ANRootTitle', 'Anglické věty');
INSERT INTO T_TEXTS VALUES ('ANSentenceSoundSetAllStreams', 'Všechny nahrávky');
INSERT INTO T_TEXTS VALUES ('ANSentenceSoundSetMainStream', 'Hlavní nahrávka');
INSERT INTO T_TEXTS VALUES ('ANSentenceSoundSetStreamNumber', 'Nahrávka %i');
INSERT INTO T_TEXTS VALUES ('ANSentenceSoundSetTitle', 'Vyberte nahrávku');
INSERT INTO T_TEXTS VALUES ('ANSettingsDownloadsReset', 'Obnovit stažené balíčky');
INSERT INTO T_TEXTS VALUES ('ANSettingsDownloadsResetNO', 'Ne');
INSERT INTO T_TEXTS VALUES ('ANSettingsDownloadsResetQuestion', 'Znovu načíst koupené a stažené balíčky?');
INSERT INTO T_TEXTS VALUES ('ANSettingsDownloadsResetYES', 'Ano');
INSERT INTO T_TEXTS VALUES ('ANSettingsHardReset', 'Smazat všechna data');
INSERT INTO T_TEXTS VALUES ('ANSettingsHardResetFinish', 'Data byla smazána.');
INSERT INTO T_TEXTS VALUES ('ANSettingsHardResetNO', 'Zrušit');
INSERT INTO T_TEXTS VALUES ('ANSettingsHardResetQuestion', 'Opravdu smazat stažené nahrávky a nastavení?');
INSERT INTO T_TEXTS VALUES ('ANSettingsHardResetYES', 'Smazat');
INSERT INTO T_TEXTS VALUES ('ANSettingsTitle', 'Nastavení');
INSERT INTO T_TEXTS VALUES ('ANVersion', 'verze');
INSERT INTO T_TEXTS VALUES ('ANVoucherLessons', 'Poukaz odemkl lekcí: %i');
INSERT INTO T_TEXTS VALUES ('ANWait', 'Čekejte prosím...');

-- Texts of views: the view's own text is the key, AN<Name> for id <prefix>DT<Name>
INSERT INTO T_TEXTS VALUES ('ANAbout', 'O aplikaci');
INSERT INTO T_TEXTS VALUES ('ANAboutAppWeb', 'Web aplikace');
INSERT INTO T_TEXTS VALUES ('ANAboutSupport', 'Napsat podpoře');
INSERT INTO T_TEXTS VALUES ('ANAppName', 'Anglické věty');
INSERT INTO T_TEXTS VALUES ('ANBuySubtitle', 'nebo všechny balíčky najednou za');
INSERT INTO T_TEXTS VALUES ('ANCopyright', 'Copyright © 2013');
INSERT INTO T_TEXTS VALUES ('ANDownloadAll', 'Stáhnout vše');
INSERT INTO T_TEXTS VALUES ('ANDownloadButton', 'Stáhnout');
INSERT INTO T_TEXTS VALUES ('ANDownloadText', 'Balíček je koupený. Stáhněte si jeho nahrávky.');
INSERT INTO T_TEXTS VALUES ('ANDownloadTitle', 'Stahování');
INSERT INTO T_TEXTS VALUES ('ANDownloadTitle1', 'Stáhnout balíčky');
INSERT INTO T_TEXTS VALUES ('ANDownloadTitle2', 'Stáhnout');
INSERT INTO T_TEXTS VALUES ('ANDownloadWait', 'Stahuji, čekejte prosím...');
INSERT INTO T_TEXTS VALUES ('ANLoadingPleaseWait', 'Načítám, čekejte prosím...');
INSERT INTO T_TEXTS VALUES ('ANMailInformFriend', 'Doporučit známému');
INSERT INTO T_TEXTS VALUES ('ANSettingsDisplayGuide', 'Zobrazit průvodce při spuštění');
INSERT INTO T_TEXTS VALUES ('ANSettingsGoToNext', 'Počet opakování');
INSERT INTO T_TEXTS VALUES ('ANSettingsGoToNextTitle', 'Opakování věty');
INSERT INTO T_TEXTS VALUES ('ANSettingsGuide', 'Průvodce %i/%i');
INSERT INTO T_TEXTS VALUES ('ANSettingsGuideTablet', 'Průvodce');
INSERT INTO T_TEXTS VALUES ('ANSettingsHighlight1', 'Zvýraznit anglické slovo');
INSERT INTO T_TEXTS VALUES ('ANSettingsHighlight2', 'Zvýraznit překlad slova');
INSERT INTO T_TEXTS VALUES ('ANSettingsHighlight3', 'Zobrazit překlad');
INSERT INTO T_TEXTS VALUES ('ANSettingsIdleTimerDisabled', 'Nevypínat obrazovku');
INSERT INTO T_TEXTS VALUES ('ANSettingsIdleTimerTitle', 'Obrazovka');
INSERT INTO T_TEXTS VALUES ('ANSettingsInfoHelpTitle', 'Informace a nápověda');
INSERT INTO T_TEXTS VALUES ('ANSettingsRepeat', 'Pokračovat další větou');
INSERT INTO T_TEXTS VALUES ('ANSettingsRepeatInterval', 'Pauza v sekundách');
INSERT INTO T_TEXTS VALUES ('ANSettingsRepeatLesson', 'Po poslední větě začít od první');
INSERT INTO T_TEXTS VALUES ('ANSettingsRepeatTitle', 'Přehrávání');
INSERT INTO T_TEXTS VALUES ('ANSettingsRestoreTransactions', 'Obnovit nákupy');
INSERT INTO T_TEXTS VALUES ('ANSettingsSentenceTitle', 'Zobrazení vět');
INSERT INTO T_TEXTS VALUES ('ANSettingsServicesTitle', 'Služby');
INSERT INTO T_TEXTS VALUES ('ANSettingsSupportAndHelp', 'Podpora a nápověda');
INSERT INTO T_TEXTS VALUES ('ANSettingsText4', 'Zobrazit poznámky');
INSERT INTO T_TEXTS VALUES ('ANSmartLanguage', 'Anglické věty');

-- Pages shown in web views (HTML fragments)
INSERT INTO T_TEXTS VALUES ('ANGuideText0', '<h3>Vítejte</h3><p>Vyberte balíček a poslouchejte anglické věty. Pod každým slovem je jeho český překlad.</p>');
INSERT INTO T_TEXTS VALUES ('ANGuideText1', '<h3>Přehrávání</h3><p>Právě čtené slovo se zvýrazní. Šipkami přejdete na předchozí nebo další větu, tlačítkem nahrávky vyberete hlas.</p>');
INSERT INTO T_TEXTS VALUES ('ANGuideText2', '<h3>Balíčky</h3><p>Balíček Základy je zdarma. Další balíčky si můžete koupit a stáhnout.</p>');
INSERT INTO T_TEXTS VALUES ('ANGuideTextAll', '<h3>Vítejte</h3><p>Vyberte balíček a poslouchejte anglické věty. Pod každým slovem je jeho český překlad.</p><h3>Přehrávání</h3><p>Právě čtené slovo se zvýrazní. Šipkami přejdete na předchozí nebo další větu, tlačítkem nahrávky vyberete hlas.</p><h3>Balíčky</h3><p>Balíček Základy je zdarma. Další balíčky si můžete koupit a stáhnout.</p>');
INSERT INTO T_TEXTS VALUES ('ANSettingsHelp', '<h3>Nápověda</h3><p><b>Počet opakování</b>: kolikrát zazní každá věta.</p><p><b>Pauza</b>: čas mezi opakováními v sekundách.</p><p><b>Obnovit nákupy</b>: načte dříve koupené balíčky.</p>');

-- Packages. STATUS_PACKAGE: 1 for sale (not bought), 3 bought and downloaded (the free one,
-- its sounds are in the assets). A status above 1 with no DT_BUY counts as bought.
INSERT INTO T_PACKAGE VALUES (1, 1, 'BASIC', 'Basics', 'Základy', 'Greetings and polite phrases', 'Pozdravy a zdvořilé fráze', 3, 'basic', 2, NULL, NULL);
INSERT INTO T_PACKAGE VALUES (2, 2, 'TRAVEL', 'Travel', 'Cestování', 'Hotel, tickets, prices', 'Hotel, jízdenky, ceny', 1, 'travel', 1, NULL, NULL);
INSERT INTO T_PACKAGE VALUES (3, 3, 'WORK', 'Work', 'Práce', 'At the office', 'V kanceláři', 1, 'work', 1, NULL, NULL);

-- Sentences. TEXT_1 English words and TEXT_2 their Czech words, split by '|', same count;
-- TEXT_3 heading, TEXT_4 note, TEXT_5 whole translation. SPLITTERS (stream 1), SPLITTERS2
-- (stream 2): how long each word sounds, in ms, split by ','. SOUND 'UID\NAME' is the file
-- UID_NAME.
INSERT INTO T_SENTENCE VALUES (1, 1, 'Good|morning!', 'Dobré|ráno!', '', 'Říká se zhruba do poledne.', 'Dobré ráno!', '362,568', '461,755', '', 'BASIC\EN1_0001.mp3', 'BASIC\EN2_0001.mp3', '', 1, 0);
INSERT INTO T_SENTENCE VALUES (1, 2, 'How|are|you?', 'Jak|se|máš?', '', 'Anglické you je ty i vy.', 'Jak se máš?', '429,367,415', '614,571,563', '', 'BASIC\EN1_0002.mp3', 'BASIC\EN2_0002.mp3', '', 1, 0);
INSERT INTO T_SENTENCE VALUES (1, 3, 'Thank|you|very|much.', 'Děkuji|vám|velmi|mnoho.', '', '', 'Moc vám děkuji.', '505,415,420,446', '702,563,602,607', '', 'BASIC\EN1_0003.mp3', 'BASIC\EN2_0003.mp3', '', 1, 0);
INSERT INTO T_SENTENCE VALUES (1, 4, 'See|you|later.', 'Uvidíme|se|později.', '', '', 'Uvidíme se později.', '390,415,499', '544,563,687', '', 'BASIC\EN1_0004.mp3', 'BASIC\EN2_0004.mp3', '', 1, 0);
INSERT INTO T_SENTENCE VALUES (2, 1, 'Where|is|my|hotel?', 'Kde|je|můj|hotel?', '', '', 'Kde je můj hotel?', '456,364,464,568', '', '', 'TRAVEL\EN1_0001.mp3', '', '', 1, 1);
INSERT INTO T_SENTENCE VALUES (2, 2, 'One|ticket,|please.', 'Jednu|jízdenku,|prosím.', '', '', 'Jednu jízdenku, prosím.', '433,494,519', '', '', 'TRAVEL\EN1_0002.mp3', '', '', 1, 1);
INSERT INTO T_SENTENCE VALUES (2, 3, 'How|much|is|it?', 'Jak|moc|je|to?', '', 'Česky řekneme: Kolik to stojí?', 'Kolik to stojí?', '429,446,364,312', '', '', 'TRAVEL\EN1_0003.mp3', '', '', 1, 1);
INSERT INTO T_SENTENCE VALUES (3, 1, 'I|start|at|nine.', 'Já|začínám|v|devět.', '', 'Anglická věta potřebuje podmět: I.', 'Začínám v devět.', '370,497,333,524', '', '', 'WORK\EN1_0001.mp3', '', '', 1, 1);
INSERT INTO T_SENTENCE VALUES (3, 2, 'Please|call|me|tomorrow.', 'Prosím|zavolej|mi|zítra.', '', '', 'Zavolej mi prosím zítra.', '519,442,407,530', '', '', 'WORK\EN1_0002.mp3', '', '', 1, 1);
INSERT INTO T_SENTENCE VALUES (3, 3, 'We|need|more|time.', 'My|potřebujeme|více|času.', '', '', 'Potřebujeme více času.', '404,450,464,488', '', '', 'WORK\EN1_0003.mp3', '', '', 1, 1);
