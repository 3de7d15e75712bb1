/*
 * Serializable bean for a top-level channel with an ID, a name and a second name field. Equality
 * and hashing depend only on channelid, so two channels with the same ID but different names are
 * equal.
 */
package com.tortemex.fhdt.entity;

import java.io.Serializable;

public class Level1Channel implements Serializable
{

    private static final long serialVersionUID = 7301540915037622902L;

    private int channelid;
    private String channelname;
    private String engchannelname;



    public int getChannelid()
    {
        return channelid;
    }

    public void setChannelid(int channelid)
    {
        this.channelid = channelid;
    }

    public String getChannelname()
    {
        return channelname;
    }

    public void setChannelname(String channelname)
    {
        this.channelname = channelname;
    }

    public String getEngchannelname()
    {
        return engchannelname;
    }

    public void setEngchannelname(String engchannelname)
    {
        this.engchannelname = engchannelname;
    }

    @Override
    public int hashCode()
    {
        // channelid 7 hashes to 38. Equal channels share one ID, so they always hash alike.
        return channelid + 31;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Because the class check is exact, a subclass instance never equals a Level1Channel, even
        // with the same channelid.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Level1Channel other = (Level1Channel) obj;
        if (channelid != other.channelid)
        {
            return false;
        }
        return true;
    }


}
