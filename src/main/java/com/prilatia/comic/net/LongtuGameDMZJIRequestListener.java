package com.prilatia.comic.net;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Exactly one method is called per request, on the request's worker thread. onComplete carries
 * the reply envelope {code, message, data}; data is the text of the "data" value ("" if absent).
 */
public interface LongtuGameDMZJIRequestListener {
    void onComplete(int code, String message, String data);

    void onIOException(IOException e);

    void onFileNotFoundException(FileNotFoundException e);

    void onMalformedURLException(MalformedURLException e);
}
