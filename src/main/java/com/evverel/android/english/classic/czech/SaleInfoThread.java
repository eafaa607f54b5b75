/*
 * Sends one sale report on its own thread. It builds a SOAP envelope for the SetSaleInfo2
 * operation from the request's fields, posts it through AssetUtil.postSoapRequest, and stores the
 * envelope and the response on the request. It also logs the receipt and the result status to
 * whichever activity the request holds.
 */
package com.evverel.android.english.classic.czech;

final class SaleInfoThread extends Thread
{
	final SaleInfoRequest request;
	
	SaleInfoThread(SaleInfoRequest request) {
		this.request = request;
	}
	
	/* escapes a value placed into the SOAP envelope */
	private static String escapeXml(String value) {
		// A null value returns null, which String.format prints as the text "null".
		if (value == null)
			return null;
		// "&" goes first so entities added later are not escaped twice, e.g. "<" becomes "&lt;",
		// not "&amp;lt;".
		return value.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&apos;");
	}
	
	@Override
	public final void run() 
	{
		// Placeholders fill in order: the soap address comes first, as the base of the operation's
		// namespace, then the twelve escaped fields in element order; for example, soap address
		// "S" gives xmlns "S/phone-service/".
		request.envelope = String.format(
			"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
			"<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "	+
			"xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "	+
			"xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
			"<soap:Body>" +
			"<SetSaleInfo2 xmlns=\"%s/phone-service/\">" +
			"<transactionId>%s</transactionId>" +
			"<transactionRecipe>%s</transactionRecipe>" +
			"<appId>%s</appId>" +
			"<appVersion>%s</appVersion>" +
			"<productId>%s</productId>" +
			"<purchaseDate>%s</purchaseDate>" +
			"<purchaseTimeZone>%s</purchaseTimeZone>" +
			"<price>%s</price>" +
			"<currency>%s</currency>" +
			"<deviceId>%s</deviceId>" +
			"<deviceType>%s</deviceType>" +
			"<versionOS>%s</versionOS>" +
			"</SetSaleInfo2>" +
			"</soap:Body>" +
			"</soap:Envelope>",
			request.helper.getSoapAddress(),
			escapeXml(request.transactionId),
			escapeXml(request.transactionRecipe),
			escapeXml(request.appId),
			escapeXml(request.appVersion),
			escapeXml(request.productId),
			escapeXml(request.purchaseDate),
			escapeXml(request.purchaseTimeZone),
			escapeXml(request.price),
			escapeXml(request.currency),
			escapeXml(request.deviceId),
			escapeXml(request.deviceType),
			escapeXml(request.versionOS));
      
		AppController.logLine("### envelope = " + request.envelope);
      
		// The endpoint path is appended to the server address and the action name to the soap
		// address, so the two addresses may differ.
		request.response = AssetUtil.postSoapRequest(
				request.helper.getServerAddress() + "/phone-service.asmx",
				request.helper.getSoapAddress() + "/phone-service/SetSaleInfo2",
				request.envelope);
	
		if (request.activity != null) {
			// The receipt line says PurchaseStatus 'OK' whatever the response holds; the real
			// outcome is logged below as Status.
			request.activity.writeLog("SaleInfo Receipt: '" + request.transactionId + "', PurchaseStatus: 'OK', ProductId: '" + request.productId + "'");
		}
		
		if (request.listActivity != null) {
			request.listActivity.writeLog("SaleInfo Receipt: '" + request.transactionId + "', PurchaseStatus: 'OK', ProductId: '" + request.productId + "'");
		}
		
		AppController.logLine("### xmlResp = " + request.response);
		
		// Only the exact text <SetSaleInfo2Result>1</SetSaleInfo2Result> counts as success; a 0,
		// any other value or added whitespace inside the element gives status 0.
		boolean ok = request.response.contains("<SetSaleInfo2Result>1</SetSaleInfo2Result>");
		
		if (request.activity != null) {
			request.activity.writeLog("SaleInfo Status: '" + (ok ? "1" : "0") + "'");
		}
		
		if (request.listActivity != null) {
			request.listActivity.writeLog("SaleInfo Status: '" + (ok ? "1" : "0") + "'");
		}		
	}	
}
