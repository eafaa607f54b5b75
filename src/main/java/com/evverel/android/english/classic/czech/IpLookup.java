/*
 * Sends a SOAP 1.2 GetIp request to the phone service and pulls the IP and DNS texts out of the
 * XML reply. The envelope is built around the app's SOAP namespace and posted to the server
 * address through AssetUtil. A namespace-aware pull parser then walks the reply and keeps the text
 * found inside the IP and DNS elements. Each step is written to the activity log, and the method
 * returns a two-element array.
 */
package com.evverel.android.english.classic.czech;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Gets the IP and DNS from the phone web service.
 *
 */
public final class IpLookup {

    /**
     * Used here only to write progress lines to the activity log.
     */
    protected MyActivity activity;
    protected AppController app;

    public IpLookup(MyActivity activity) {
        this.activity = activity;
        app = AppController.getInstance();
    }

    /**
     * Asks the server for the IP and DNS.
     * @return IP and DNS
     */
    public String[] getIpAndDns() {
        // The SOAP namespace is inserted into the GetIp element, and the same address plus
        // "/phone-service/GetIp" is sent as the SOAP action.
        String envelope = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">\n<soap12:Body>\n<GetIp xmlns=\"%s/phone-service/phone-service/\" />\n</soap12:Body>\n</soap12:Envelope>", app.getSoapAddress());
        AppController.logLine("### envelope = " + envelope);
        String xmlResp = AssetUtil.postSoapRequest(app.getServerAddress() + "/phone-service.asmx",
                app.getSoapAddress() + "/phone-service/GetIp",
                envelope);

        activity.writeLog("GetIp...");
        AppController.logLine("### xmlResp = " + xmlResp);

        // "N/A" stays for either value when the reply has no such element or parsing fails before
        // reaching it.
        String ip = "N/A";
        String dns = "N/A";
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(xmlResp));
            int eventType = xpp.getEventType();
            // 1 after an IP start tag, 2 after DNS; other tags leave it unchanged, end tags reset it.
            int tagId = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    tagId = 0;
                } else if (eventType == XmlPullParser.START_TAG) {
                    String tagName = xpp.getName();
                    if (tagName.equals("IP")) {
                        tagId = 1;
                    } else if (tagName.equals("DNS")) {
                        tagId = 2;
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Resetting on end tags means whitespace after a closing IP or DNS tag is not
                    // mistaken for its value.
                    tagId = 0;
                } else if (eventType == XmlPullParser.TEXT) {
                    switch (tagId) {
                    case 1:
                        ip = xpp.getText();
                        break;
                    case 2:
                        dns = xpp.getText();
                        break;
                    }
                }
                eventType = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // keep the values read so far
        }
        activity.writeLog("GetIp Result: '" + ip + "' '" + dns + "'");
        // Index 0 holds the IP text and index 1 the DNS text.
        return new String[] {ip, dns};
    }

}
