package b1.mobile.print;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

/**
 * Writes a ticket to a BLE receipt printer through its write characteristic, in packets of at
 * most 20 bytes, the payload of one default ATT write. Text lines are 32 characters wide and
 * images 384 dots, the size of a 58 mm printer.
 */
public class ReceiptPrinter {

    private static final int PACKET_SIZE = 20;

    private static final int LINE_WIDTH = 32;

    private static final int PRINT_WIDTH = 384;

    private final BluetoothGatt gatt;

    private final BluetoothGattCharacteristic characteristic;

    public ReceiptPrinter(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    public void writeBytes(byte[] bytes) {
        for (int start = 0; start < bytes.length; start += PACKET_SIZE) {
            characteristic.setValue(Arrays.copyOfRange(bytes, start, Math.min(start + PACKET_SIZE, bytes.length)));
            gatt.writeCharacteristic(characteristic);
            // The packets go out without response, so a short pause keeps the printer's buffer
            // from overflowing.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Writes the text without a line end; callers end the line with PrinterCommands.NEW_LINE.
     */
    public void writeLine(String text) {
        writeBytes(text.getBytes());
    }

    /**
     * Writes left at the start of the line and right at its end.
     */
    public void writeRow(String left, String right) {
        StringBuilder row = new StringBuilder(left);
        do {
            row.append(' ');
        } while (row.length() + right.length() < LINE_WIDTH);
        writeLine(row.append(right).toString());
    }

    /**
     * Writes name and price at the start of the line and the discount at its end.
     */
    public void writeItem(String name, String price, String discount) {
        writeRow(name + " " + price, discount);
    }

    /**
     * Prints the bitmap as an ESC/POS raster image (GS v 0), scaled down to the print width.
     * Opaque dark pixels print black.
     */
    public void writeBitmap(Bitmap bitmap) {
        int width = Math.min(bitmap.getWidth(), PRINT_WIDTH);
        int height = bitmap.getHeight() * width / bitmap.getWidth();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, false);
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[8 + bytesPerRow * height];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (bytesPerRow & 0xFF);
        data[5] = (byte) (bytesPerRow >> 8);
        data[6] = (byte) (height & 0xFF);
        data[7] = (byte) (height >> 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = scaled.getPixel(x, y);
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        writeBytes(data);
    }
}
