package com.tormeren.utils;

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
}
