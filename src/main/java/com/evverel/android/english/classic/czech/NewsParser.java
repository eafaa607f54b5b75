/*
 * Parses a news XML stream with a SAX reader driven by NewsXmlHandler and returns the handler's
 * NewsItem. Any exception during setup or parsing is swallowed and yields null, because news is
 * assigned only after parse returns.
 */
package com.evverel.android.english.classic.czech;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public final class NewsParser 
{
	public static NewsItem parse(InputStream is)
	{
		NewsItem news = null;
		
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the handler compares localName, which only a namespace-aware parser fills
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			
			// external entities are never resolved
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Returning an empty source rather than null makes each entity expand to
					// nothing, instead of the parser loading it by its system id.
					return new InputSource(new StringReader(""));
				}
			});
			
			NewsXmlHandler handler = new NewsXmlHandler();
			xr.setContentHandler(handler);
			xr.parse(new InputSource(is));
			
			news = handler.getNews();			
		} catch (Exception exc) {
		}
		
		return news;		
	}	
}
