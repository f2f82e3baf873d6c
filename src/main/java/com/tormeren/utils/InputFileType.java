package com.tormeren.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * this class determines the type of file input that is given.
 *
 */
public abstract class InputFileType
{
  /**
   * Input format codes, compared by value; each must stay unique.
   */
  public static final int XML =0;
  public static final int ASCII =1;
  public static final int FITS =2;

  /**
   * The type of the named file from its first bytes: a FITS file starts with "SIMPLE", a VOTable
   * with '<' (after white space or a byte order mark); anything else is an ASCII table. A URL, or
   * a file that cannot be read, is left to the VOTable reader.
   */
  public static int getType(String fileName)
  {
    if (fileName.indexOf("://") > 0) return XML;
    byte[] b = new byte[80];
    int n;
    try {
      InputStream in = new FileInputStream(fileName);
      try { n = in.read(b); } finally { in.close(); }
    } catch (IOException e) {
      return XML;
    }
    String head = n <= 0 ? "" : new String(b, 0, n, java.nio.charset.StandardCharsets.ISO_8859_1);
    if (head.startsWith("SIMPLE")) return FITS;
    return head.replace("\u00ef\u00bb\u00bf", "").trim().startsWith("<") ? XML : ASCII;
  }
}
