package app.codec;

import com.google.zxing.common.BitArray;

import java.util.List;

/**
 * <p>Builds a bit array from the codeword values of the scanned rows.
 */
 final class BitMatrixBuilder
 {
  /**
   * Expects a non-empty list whose first row has a right codeword and whose later rows all have a
   * left codeword; an empty list throws. Each codeword fills 12 positions, most significant bit
   * first.
   */
  static BitArray buildBitMatrix(List<ScanRow> rows)
  {

    // Construct data from results
    int columnCount = (rows.size() << 1) - 1;

    // One column for the first row and two for each later row, so 3 rows give 5 columns, or 4 when
    // the last row has no right codeword.
    if (rows.get(rows.size() - 1).getRightCodeword() == null)
    {
      -- columnCount;
    }

    // Twelve positions per column, so 5 columns give 60.
    BitArray result = new BitArray(columnCount * 12);

    // First column here is always right column
    int row = 0;
    int value = rows.get(0).getRightCodeword().getValue();

    // Only bits 11 down to 0 are read; higher bits of the value are ignored.
    for (int i = 11; i >= 0; --i)
    {
      if (((1 << i) & value) != 0)
      {
        // set bit from result value
        result.set(row);
      }

      // next bit
      ++row;
    }

    // Continue on the left
    int previous = 1;

    while (previous < rows.size())
    {
      ScanRow current = rows.get(previous);

      //Left bit
      value = current.getLeftCodeword().getValue();
      for (int i = 11; i >= 0; --i)
      {
        if (((1 << i) & value) != 0)
        {
          // set bit from result value
          result.set(row);
        }

        // next bit
        ++row;
      }

      //Right bit, if there is any
      if (current.getRightCodeword() != null)
      {
        // Right bit value
        value = current.getRightCodeword().getValue();

        for (int i = 11; i >= 0; --i)
        {
          if (((1 << i) & value) != 0)
          {
            // set bit from result value
            result.set(row);
          }

          // next bit
          ++row;
        }
      }

      // next row
      previous = previous + 1;
    }

    return result;
  }
 }
