/*
 * SAX handler that turns a news response into calls to helper.addNewsItem. startDocument creates
 * one NewsItem and one text buffer, and startElement clears the buffer at each Id or Content.
 * characters appends text while inside either element, and endElement copies the buffer into the
 * item's id or content. Each closing NewsData passes the current pair to the helper. The same
 * NewsItem is reused for every entry, so getNews returns the last entry's values.
 */
package com.evverel.android.english.classic.czech;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class NewsXmlHandler extends DefaultHandler 
{
    private boolean inNewsResponse = false;
    private boolean inGetNewsResult = false;
    private boolean inNewsData = false;
    private boolean inId = false;
    private boolean inContent = false;
    private NewsItem news;
    private StringBuffer buffer;
    
    protected AppController helper = AppController.getInstance();
    
    public final NewsItem getNews() 
    {
    	return news;
    }
    
    @Override
    public final void characters(char[] ch, int start, int length) 
    {
    	      
      String tmp = new String(ch, start, length);
	  // Every character chunk is logged, including whitespace between elements.
	  helper.logLine("### chars=" + tmp);
      
      // Id and Content chunks are appended to the buffer until their element closes.
      if (inId || inContent) {
    	  buffer.append(tmp);
      }
    }
    
    @Override
    public final void endDocument() 
    {
    }

    @Override
    public final void endElement(String uri, 
    		               String localName, 
    		               String qName) 
    {
    	if (localName.equals("GER_NEWS_RESPONSE")) {
    		inNewsResponse = false;
    	} else if (localName.equals("GetNewsResult")) {
    		inGetNewsResult = false;
    	} else if (localName.equals("NewsData")) {
    		inNewsData = false;
    		// Example: <NewsData><Id>7</Id><Content>Hi</Content></NewsData> ends with
    		// addNewsItem("7", "Hi").
    		helper.addNewsItem(news.id, news.content);
    	} else if (localName.equals("Id")) {
    		inId = false;
    		news.id = buffer.toString();
    	} else if (localName.equals("Content")) {
    		inContent = false;
    		news.content = buffer.toString();    		
    	}
    }
    
    @Override
    public final void startDocument() 
    {
        // SAX calls startDocument before any element event, so news and buffer exist by the time
        // the other callbacks use them.
        news = new NewsItem();
    	buffer = new StringBuffer();
    }

    @Override
    public final void startElement(String namespaceURI, 
    		                 String localName, 
    		                 String qName, 
    		                 Attributes atts) 
    {
    	if (localName.equals("GER_NEWS_RESPONSE")) {
    		inNewsResponse = true;
    	} else if (localName.equals("GetNewsResult")) {
    		inGetNewsResult = true;
    	} else if (localName.equals("NewsData")) {
    		inNewsData = true;
    	} else if (localName.equals("Content")) {
    		inContent = true;
    		buffer.setLength(0);
    	} else if (localName.equals("Id")) {
    		inId = true;
    		buffer.setLength(0);
    	}
    } 
}
