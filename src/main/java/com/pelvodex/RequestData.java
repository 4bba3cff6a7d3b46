/*
 * Mutable holder for a request's type, name, optional string extras and body bytes. The
 * three-argument constructor takes everything except the extras, and the one-argument form fixes
 * type at 1 with no body.
 */
package com.pelvodex;

import java.util.HashMap;

public final class RequestData {

	public int 				type;
	public String 				name;
	public HashMap<String, String> extras;
	public byte[] 				data;

	
    public RequestData(int type, String name, byte[] data)
    {
        this.type = type;
        this.name = name;
        this.extras = null;
        this.data = data;
    }
    
    public RequestData(String name)
    {
        type = 1;
        this.name = name;
        extras = null;
        data = null;
    }
    
    
    public final int getType()
    {
        return type;
    }

    public final void setData(String s)
    {
        // A null string leaves any existing body unchanged; otherwise the platform default charset
        // is used.
        if(s != null)
            data = s.getBytes();
    }

    public final void setExtras(HashMap<String, String> hashmap)
    {
        extras = hashmap;
    }

    public final String getName()
    {
        return name;
    }

    public final HashMap<String, String> getExtras()
    {
        return extras;
    }

    public final byte[] getData()
    {
        return data;
    }

}
