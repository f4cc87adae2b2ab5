package com.nornezo.platform.parser;

import com.nornezo.platform.bean.parse.ShowBean;
import com.nornezo.platform.bean.parse.TuijShowBean;

import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Reads the portal's pages into beans.
 */
public interface ParserHelper {

    /** The recommend page at url; filter selects its items (".asset" when null). */
    TuijShowBean parserTj(String url, String filter) throws SocketTimeoutException, SocketException;

    /** The list or detail page at url; filter selects its items (".asset" when null). */
    ShowBean parserShow(String url, String filter) throws SocketTimeoutException, SocketException;
}
