/*
 * Declares one method that writes an object to a TSOutputStream and returns a boolean.
 */
package com.lantario.sxb.utils.tsd.xml;

import java.io.IOException;

/**
 * XML化接口
 */
public interface XMLizeObject{
    public boolean 	XMLize(TSOutputStream oo) throws IOException ;
}
