/*
 * Reads the whole response body and decodes it with the platform default charset, without checking
 * the status code, so an error page comes back like a normal reply; postSoapRequest casts the
 * returned Object to String.
 */
package com.evverel.android.english.classic.czech;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class StringResponseHandler implements ResponseHandler {
    
    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.client.ResponseHandler#handleResponse(org.apache.http.HttpResponse)
     */
    public final Object handleResponse(HttpResponse response) throws IOException {
        final HttpEntity entity = response.getEntity();
        final byte[] tempBuff = EntityUtils.toByteArray(entity);
        return new String(tempBuff, 0, tempBuff.length);
    }
}
