/*
 * Asks the SOAP service which products the current user has paid for. The constructor fixes the
 * app identifier from the string provider and picks the user identifier by payment system.
 * verifyUdid sends both in a VerifyUDID envelope, walks the reply with an XML pull parser, and
 * returns the identifiers whose status is "1". Every identifier and status pair is written to the
 * activity log.
 */
package com.evverel.android.english.classic.czech;

import android.accounts.Account;
import android.accounts.AccountManager;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * <p>
 * PaymentVerifier
 * <p>
 * Operations: VerifyUDID(UDID)
 * <hr>
 * 
 */
public final class PaymentVerifier {
    
    /** {@link MyActivity} */
    protected MyActivity activity;
    
    /** {@link AppController} */
    protected AppController settings = AppController.getInstance();
    
    /** アプリケーション識別子 */
    private String appId = "";
    
    /** Android ID （UDID） */
    private String accountId = "";
    
    /**
     * @param activity
     * @param paymentSystem
     */
    public PaymentVerifier(MyActivity activity, int paymentSystem) {
        this.activity = activity;
        this.appId = this.settings.getStringProvider()
                .getText("AN_PRODUCT_PAYMENT_IDENTIFIER");
        // Payment system 1 uses the first Google account's name, or "???" when the device has
        // none; any other value uses the Android ID from AppController.
        switch (paymentSystem) {
        case 1:
            // the first Google account identifies the user
            final Account[] googleAccounts = AccountManager.get(this.activity)
                    .getAccountsByType("com.google");
            if (googleAccounts.length > 0) {
                this.accountId = googleAccounts[0].name;
            } else {
                this.accountId = "???";
            }
            break;
        default:
            this.accountId = this.settings.getAndroidId();
        }
    }
    
    /**
     * @return アプリケーション識別子
     */
    public final String getAppId() {
        return this.appId;
    }
    
    /**
     * 購入済みの商品識別子リストを取得する。
     * 
     * @return 購入済みの商品識別子リスト
     */
    public final String[] verifyUdid() {
        // リクエスト情報
        final String xmlReq = String
                .format("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><VerifyUDID xmlns=\"%s/phone-service/\"><appid>%s</appid><udid>%s</udid></VerifyUDID></soap:Body></soap:Envelope>",
                        this.settings.getSoapAddress(), this.appId,
                        this.accountId);
        AppController.logLine("### envelope = " + xmlReq);
        // PHONE_SERVICE_URL
        final String uriStr = this.settings.getServerAddress()
                + "/phone-service.asmx";
        // SOAPACTION
        final String action = this.settings.getSoapAddress()
                + "/phone-service/VerifyUDID";
        // SOAP RESPONSEを取得
        final String xmlResp = AssetUtil.postSoapRequest(uriStr, action,
                xmlReq);
        this.activity.writeLog("VerifyUDID AppId: '" + this.appId
                + "', AndroidId: '" + this.accountId + "'");
        AppController.logLine("### xmlResp = " + xmlResp);
        // 解析
        String paymentIdentifier = "";
        // paids collects identifiers with status "1" for the result; xpaids collects every
        // "identifier status" pair for the log.
        final StringBuffer paids = new StringBuffer();
        final StringBuffer xpaids = new StringBuffer();
        final int NONE = 0;
        final int ID = 1;
        final int STATUS = 2;
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            // Namespace awareness makes getName return the local name, so tags match without a
            // prefix.
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResp));
            int eventType;
            // The last PAYMENT_IDENTIFIER or STATUS start tag seen decides how the next text is
            // used; end tags do not reset this state.
            int currentState = NONE;
            eventType = parser.getEventType();
            for (; eventType != XmlPullParser.END_DOCUMENT;) {
                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    currentState = NONE;
                    break;
                case XmlPullParser.START_TAG:
                    final String name = parser.getName();
                    if (name.equals("PAYMENT_IDENTIFIER")) {
                        currentState = ID;
                    } else if (name.equals("STATUS")) {
                        currentState = STATUS;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                // Text under STATUS pairs with the most recent PAYMENT_IDENTIFIER text; for
                // example, A/1 then B/0 gives xpaids "A 1,B 0" and paids "A".
                case XmlPullParser.TEXT:
                    switch (currentState) {
                    case ID:
                        paymentIdentifier = parser.getText();
                        break;
                    case STATUS:
                        final String text = parser.getText();
                        if (xpaids.length() > 0) {
                            xpaids.append(",");
                        }
                        // trim drops the leading space when no identifier has been seen yet.
                        xpaids.append((paymentIdentifier + " " + text).trim());
                        if (text.equals("1")) {
                            if (paids.length() > 0) {
                                paids.append(",");
                            }
                            paids.append(paymentIdentifier);
                        }
                        break;
                    }
                    break;
                }
                eventType = parser.next();
            }
        } catch (final XmlPullParserException se) {
        } catch (final IOException se) {
        }
        // A parse or read error ends the loop silently, keeping whatever was collected before it.
        this.activity.writeLog("VerifyUDID Result: '" + xpaids.toString()
                + "'");
        // With no paid items the result is [""], an array holding one empty string, not an empty
        // array.
        return paids.toString().split(",");
    }
}
