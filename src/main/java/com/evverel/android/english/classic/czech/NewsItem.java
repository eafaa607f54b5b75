/*
 * Mutable holder for one news entry's id and content; both start null.
 */
package com.evverel.android.english.classic.czech;

public final class NewsItem 
{
    public String id;
    public String content;
    
    public NewsItem()
    {
       
    }

}
