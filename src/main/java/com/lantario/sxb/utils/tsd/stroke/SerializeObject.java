package com.lantario.sxb.utils.tsd.stroke;

import com.lantario.sxb.utils.tsd.xml.TSInputStream;
import com.lantario.sxb.utils.tsd.xml.TSOutputStream;

import java.io.IOException;

public interface SerializeObject
{
    public   boolean   Serialize(TSOutputStream   out)   throws   IOException;
    // do   save   object   to   output   stream

    public   boolean   Unserialize(TSInputStream   in,   StopObject   stopFlag)   throws   IOException;
    // do   load   object   from   input   stream
    // the   parameter "stopFlag "   stands   to   check   stop   load   or   not:
    //         @false:   load   all   items
    //         @true:   stop   to   load

    public   class   StopObject
    {
        /**
         * Starts false, so loading runs to the end unless Set(true) is called. Being nested in an
         * interface, the class is implicitly public and static.
         */
        private   boolean   m_bStop = false;

        public void Set(boolean bStop){
            this.m_bStop = bStop;
        }
        public boolean IsStop(){
            return this.m_bStop;
        }
    }
}
