package app.codec;

import com.google.zxing.oned.rss.DataCharacter;

/**
 * One scanned row: its left codeword and its right codeword, which may be null.
 */
 final class ScanRow
 {
  private final DataCharacter leftCodeword;

  private final DataCharacter rightCodeword;

  ScanRow(DataCharacter leftCodeword, DataCharacter rightCodeword)
  {
    this.leftCodeword = leftCodeword;
    this.rightCodeword = rightCodeword;
  }

  DataCharacter getLeftCodeword()
  {
    return leftCodeword;
  }

  DataCharacter getRightCodeword()
  {
    return rightCodeword;
  }
 }
