/*
 * Background thread that fetches news. run builds a GetNews envelope from the language, sales type
 * and app type, posts it to the server's phone-service.asmx with postSoapRequest, and parses the
 * reply with NewsParser. The parsed item is used only to write its content to the splash log.
 */
package com.evverel.android.english.classic.czech;

import java.io.ByteArrayInputStream;

/**
 * <p>
 * CheckNews Thread.
 * <p>
 * Operations: GetNews(language, saleType)
 * <hr>
 * 
 */
final class NewsCheckThread extends Thread {

    /** アプリケーション識別子 */
    private final String appType;

    /** {@link ActSplash} */
    final ActSplash splash;

    /** 言語識別子 */
    final private String language;

    /** 販売タイプ */
    final private int salesType;

    /**
     * @param splash {@link ActSplash}
     * @param appType アプリケーション識別子
     * @param language 言語識別子
     * @param salesType 販売タイプ
     */
    NewsCheckThread(ActSplash splash, String appType, String language,
            int salesType) {
        this.splash = splash;
        this.appType = appType;
        this.language = language;
        this.salesType = salesType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public final void run() {
        AppController.logLine("### checkNews:appType=" + appType);
        // リクエスト情報
        final String xmlReq = String
                .format(
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GetNews xmlns=\"%s/phone-service/\"><language>%s</language><salesType>%d</salesType><appType>%s</appType></GetNews></soap:Body></soap:Envelope>",
                        this.splash.app.getSoapAddress(),
                        this.language, this.salesType, this.appType);
        // The envelope, including the request values, is written to the app log before sending.
        AppController.logLine("### envelope=" + xmlReq);
        // PHONE_SERVICE_URL
        final String uriStr = this.splash.app.getServerAddress()
                + "/phone-service.asmx";
        // SOAPACTION
        final String action = this.splash.app.getSoapAddress()
                + "/phone-service/GetNews";
        // SOAP RESPONSEを取得
        final String xmlResp = AssetUtil.postSoapRequest(uriStr, action,
                xmlReq);
        AppController.logLine("### xmlResp=" + xmlResp);
        // The request parameters are logged whether or not the call succeeded.
        this.splash.writeLog("checkNews '" + this.language + "' '"
                + this.salesType + "' '" + this.appType + "'");
        // A failed request gives "", which is still handed to NewsParser, and only a non-null
        // result is logged. getBytes uses the platform default charset.
        final NewsItem news = NewsParser.parse(new ByteArrayInputStream(xmlResp
                .getBytes()));
        if (news != null) {
            this.splash.writeLog("checkNews content: '" + news.content + "'");
        }
    }
}
