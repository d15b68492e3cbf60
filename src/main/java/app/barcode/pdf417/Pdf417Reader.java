/*
 * Finds PDF417 barcodes in a binarized image and returns the first decoded one as a ZXing Result.
 * decode delegates to decodeAll, which runs the ZXing detector and, for each detected set of eight
 * points, estimates a codeword width range from horizontal point distances. It then hands the bit
 * matrix and the four inner points to the scanning decoder. Each symbol is wrapped with its text,
 * raw bytes, points, error correction level and any PDF417 extra metadata.
 */
package app.barcode.pdf417;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417ResultMetadata;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;
import com.google.zxing.pdf417.detector.Detector;
import com.google.zxing.pdf417.detector.PDF417DetectorResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This implementation can detect and decode PDF417 codes in an image.
 *
 */
public final class Pdf417Reader implements Reader {

  /**
   * The same as decode with no hints.
   */
  @Override
  public Result decode(BinaryBitmap image) throws NotFoundException, FormatException, ChecksumException {
    return decode(image, null);
  }

  /**
   * Locates and decodes a PDF417 code in an image.
   *
   * @return the first decoded PDF417 result
   * @throws NotFoundException if a PDF417 code cannot be found,
   * @throws FormatException if a PDF417 cannot be decoded
   */
  @Override
  public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws NotFoundException, FormatException, ChecksumException {
    // Exceptions from detection or decoding propagate unchanged; only an empty result array is
    // turned into NotFoundException here.
    Result[] result = decodeAll(image, hints, false);

    if (result != null && result.length != 0 && result[0] != null) {
      return result[0];
    } else {
      throw NotFoundException.getNotFoundInstance();
    }
  }

  /**
   * The reader keeps no fields, so there is nothing to reset.
   */
  @Override
  public void reset() {
  }


  /**
   * Locates and decodes MULTIPLE PDF417 codes in an image.
   *
   * @return an array of Result objects representing MULTIPLE PDF417 codes in image.
   */
  private static Result[] decodeAll(
       final BinaryBitmap image, final Map<DecodeHintType,?> hints, final boolean device) throws NotFoundException, FormatException, ChecksumException {
    List<Result> results = new ArrayList<>();
    // Each entry of getPoints is one located symbol with eight points, and all symbols share the
    // detector's single bit matrix.
    PDF417DetectorResult detectorResult = Detector.detect(image, hints, device);
    for (ResultPoint[] points : detectorResult.getPoints()) {
         // Points 4 to 7 bound the codeword area passed to the decoder, while points 0 to 3 feed
         // only the width estimates and the stored Result points.
         DecoderResult decoderResult =  PDF417ScanningDecoder.decode(detectorResult.getBits(),
                 points[4],
                 points[5],
                 points[6],
                 points[7],
                 minCodewordWidth(points),
                 maxCodewordWidth(points));

       Result result = new Result(decoderResult.getText(),
                                decoderResult.getRawBytes(), 
                                points, 
                                BarcodeFormat.PDF_417);
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoderResult.getECLevel());
      // The cast assumes getOther holds PDF417ResultMetadata or null; null simply leaves out the
      // extra metadata entry.
      PDF417ResultMetadata pdf417ResultMetadata = (PDF417ResultMetadata) decoderResult.getOther();
      if (pdf417ResultMetadata != null) {
        result.putMetadata(ResultMetadataType.PDF417_EXTRA_METADATA, pdf417ResultMetadata);
      }
      results.add(result);
    }
    return results.toArray(new Result[results.size()]);
  }

  /**
   * Start pattern distances (0 to 4, 1 to 5) span 17 modules and stop pattern distances (6 to 2, 7
   * to 3) span 18, so the latter are scaled by 17/18 to match the 17-module codeword. For example,
   * a 36-pixel stop pattern gives 36 * 17 / 18 = 34. The largest of the four estimates is
   * returned.
   */
  private static int maxCodewordWidth(ResultPoint[] points) {
    return Math.max(
            Math.max(distance(points[0], points[4]), distance(points[6], points[2]) * 17 / 18),
            Math.max(distance(points[1], points[5]), distance(points[7], points[3]) * 17 / 18));
}

  /**
   * Only x offsets count; a missing point gives 0 so it cannot raise the maximum, and the float
   * gap is truncated, so 7.9 becomes 7.
   */
  private static int distance(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return 0;
    }

    return (int) Math.abs(a.getX() - b.getX());
  }

  private static int minCodewordWidth(ResultPoint[] points) {
    return Math.min(
            Math.min(minDistance(points[0], points[4]), minDistance(points[6], points[2]) * 17 / 18),
            Math.min(minDistance(points[1], points[5]), minDistance(points[7], points[3]) * 17 / 18));
}

  /**
   * A missing point yields Integer.MAX_VALUE rather than 0, so an unscaled estimate from it is not
   * picked over a real distance.
   */
  private static int minDistance(ResultPoint a, ResultPoint b) {
    if (a == null || b == null) {
      return Integer.MAX_VALUE;
    }

    return (int) Math.abs(a.getX() - b.getX());
  }
}
