/*
 * Holds a JCE request with a public client key, extra bytes and a keyfail byte, serialized by tag:
 * key 0, extra 1, keyfail 2; readFrom reads each tag as optional.
 */
package com.tencent.wns.jce.QMF_SERVICE;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetAnonymousUidBusiReq extends JceStruct
{
  static byte[] cache_extra;
  static byte[] cache_public_clientkey;
  public byte[] extra = null;
  public byte keyfail = 0;
  public byte[] public_clientkey = null;

  public WnsCmdGetAnonymousUidBusiReq()
  {
  }

  public WnsCmdGetAnonymousUidBusiReq(byte[] publicClientkey, byte[] extra, byte keyfail)
  {
    this.public_clientkey = publicClientkey;
    this.extra = extra;
    this.keyfail = keyfail;
  }

  public void readFrom(JceInputStream inputStream)
  {
    // The one-byte cache arrays only tell the stream to read a byte array, and all instances share
    // them.
    if (cache_public_clientkey == null)
    {
      cache_public_clientkey = new byte[1];
      cache_public_clientkey[0] = 0;
    }
    this.public_clientkey = inputStream.read(cache_public_clientkey, 0, false);
    if (cache_extra == null)
    {
      cache_extra = new byte[1];
      cache_extra[0] = 0;
    }
    this.extra = inputStream.read(cache_extra, 1, false);
    // The current keyfail is the default, kept when tag 2 is absent.
    this.keyfail = inputStream.read(this.keyfail, 2, false);
  }

  public void writeTo(JceOutputStream outputStream)
  {
    // Null arrays are skipped, so their tags go unwritten, while keyfail is always written.
    if (this.public_clientkey != null)
      outputStream.write(this.public_clientkey, 0);
    if (this.extra != null)
      outputStream.write(this.extra, 1);
    outputStream.write(this.keyfail, 2);
  }
}
