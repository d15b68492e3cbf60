package b1.mobile.print;

/**
 * ESC/POS byte sequences the ticket is printed with.
 */
public class PrinterCommands {

    /**
     * LF: prints the buffered line.
     */
    public static final byte[] NEW_LINE = {0x0A};

    /**
     * ESC d 1: prints the buffer and feeds one more line.
     */
    public static final byte[] LINE_FEED = {0x1B, 0x64, 0x01};

    /**
     * ESC d 2: prints the buffer and feeds two more lines after a block.
     */
    public static final byte[] FOOTER = {0x1B, 0x64, 0x02};

    /**
     * A rule across the 32 characters of a 58 mm line.
     */
    public static final byte[] SEPARATOR = "--------------------------------\n".getBytes();
}
