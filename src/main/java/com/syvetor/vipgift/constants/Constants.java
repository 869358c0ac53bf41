/*
 * Holds two constants built from ByteStringDecoder output at interface initialization; baseValue
 * parses one as an int and adds 100000.
 */
package com.syvetor.vipgift.constants;

import com.syvetor.vipgift.ByteStringDecoder;

public interface Constants {


        interface Keys{
            String lookupKey =ByteStringDecoder.decode(new byte[]{},new byte[]{});
            int baseValue = Integer.parseInt(ByteStringDecoder.decode(new byte[]{},new byte[]{}))+100000;
        }

}
