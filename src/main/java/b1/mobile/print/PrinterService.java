/*
 * Prints a service-call receipt on the BLE printer the shared BleConnectionManager is linked to.
 * Each start command brings a Scheduling and a list of sales orders as serializable extras and
 * hands them to a new thread that runs printTicket(). printTicket() writes the ticket fields, each
 * order with its lines and totals, a grand total, an optional signature bitmap and a footer
 * through one ReceiptPrinter, then calls disconnect(). Without a write characteristic, as before
 * service discovery or after that disconnect, nothing is printed, so each receipt needs a fresh
 * connection.
 */
package b1.mobile.print;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.BitmapFiles;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;
import app.service.SchedulingHelper;
import app.service.ServiceFeatureFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrinterService extends Service {
    /**
     * Overwritten by every start command that carries an intent; printTicket() uses the list
     * captured for its own command, not this field.
     */
    public List<SalesOrderForServiceCall> salesOrders = new ArrayList<SalesOrderForServiceCall>();
    private Scheduling scheduling;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, starts no print.
        if (intent != null) {
            this.scheduling = (Scheduling) intent.getSerializableExtra("Scheduling");
            this.salesOrders = (List<SalesOrderForServiceCall>) intent.getSerializableExtra("orders");
            // Printing runs off the main thread so onStartCommand returns without waiting for
            // every BLE write. Each print keeps this command's ticket and orders, and prints run
            // one at a time.
            final Scheduling scheduling = this.scheduling;
            final List<SalesOrderForServiceCall> salesOrders = this.salesOrders;
            new Thread(new Runnable() {
                @Override
                public void run() {

                    printTicket(scheduling, salesOrders);
                }
            }).start();
        }

        // The default result is START_STICKY, so the system may restart the service with a null
        // intent, which the check above turns into a no-op.
        return super.onStartCommand(intent, flags, startId);
    }


    private synchronized void printTicket(Scheduling scheduling, List<SalesOrderForServiceCall> salesOrders) {

        // Uses the characteristic the manager chose after service discovery; a null result skips
        // the whole receipt, including the final disconnect.
        if (BleConnectionManager.getInstance(getApplicationContext()).getWriteCharacteristic() != null) {
            BluetoothGattCharacteristic writeCharacteristic = BleConnectionManager.getInstance(getApplicationContext()).getWriteCharacteristic();
            // Forces write-without-response on the chosen characteristic even when it came from
            // the with-response list; the setting stays on that shared object for later writes
            // too.
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            // The printer writes through the gatt handle present at this moment; everything below
            // goes through this one printer in the order written.
            final ReceiptPrinter printer = new ReceiptPrinter(BleConnectionManager.getInstance(getApplicationContext()).gatt, writeCharacteristic);

            //-----------print ticket info
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeBytes(PrinterCommands.SEPARATOR);
            printer.writeLine(ResourceUtils.getString(R.string.TICKET_SUMMARY));

            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeBytes(PrinterCommands.LINE_FEED);
            // Header lines follow the pattern label, " : ", value and a trailing space; null
            // fields print as empty text through nullToEmpty or the inline docNum check.
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.SUBJECT), SchedulingHelper.nullToEmpty(scheduling.serviceCall.subject)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.CUSTOMER), SchedulingHelper.nullToEmpty(SchedulingHelper.getCustomerNameOrCode(scheduling))));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.CONTACT_PERSON), SchedulingHelper.nullToEmpty(scheduling.serviceCall.contactName)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.SERVICE_CALL), scheduling.serviceCall.docNum == null ? "" : scheduling.serviceCall.docNum));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.SERVICE_CONTRACT), SchedulingHelper.getContractInfo(scheduling)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.TECHNICIAN), SchedulingHelper.getTechnicianDisplayName(scheduling)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            // Start and end dates share one line joined by " - ", each formatted by
            // formatDateLong.
            printer.writeLine(String.format("%s : %s - %s", ResourceUtils.getString(R.string.DATE_TIME), SchedulingHelper.formatDateLong(scheduling.dtStartDate), SchedulingHelper.formatDateLong(scheduling.dtEndDate)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine("- - - - - - - - - - - - - - - -");
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.ADDRESS), SchedulingHelper.nullToEmpty(scheduling.addressText)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.ITEM_NUMBER), SchedulingHelper.nullToEmpty(scheduling.serviceCall.itemCode)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.SERVICE_ITEM_DESC), SchedulingHelper.nullToEmpty(scheduling.serviceCall.itemDescription)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.SERIAL_NUMBER), SchedulingHelper.nullToEmpty(scheduling.serviceCall.internalSerialNum)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.MFR_SERIAL_NO), SchedulingHelper.nullToEmpty(scheduling.serviceCall.manufacturerSerialNum)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.ACTUAL_DURATION), SchedulingHelper.getActualDurationText(scheduling)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.REMARKS), SchedulingHelper.nullToEmpty(scheduling.remark)));
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeLine(String.format("%s : %s ", ResourceUtils.getString(R.string.RESOLUTION), SchedulingHelper.nullToEmpty(scheduling.serviceCall.resolution)));
            printer.writeBytes(PrinterCommands.NEW_LINE);

            //-----------print orders info

            printer.writeLine("- - - - - - - - - - - - - - - -");
            printer.writeBytes(PrinterCommands.NEW_LINE);

            printer.writeLine("- - - - - - - - - - - - - - - -");
            printer.writeBytes(PrinterCommands.NEW_LINE);
            // totle sums getTotalDiscountVL() of every order, the same figure each order prints as
            // its document total; currency keeps only the last order's docCurrency. With orders of
            // 100 EUR and then 50 USD, the grand total shows 150 with USD.
            double totle = 0;
            String currency = "";
            for (SalesOrderForServiceCall so : salesOrders) {
                totle += so.getTotalDiscountVL();
                currency = so.docCurrency;
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeLine(String.format("%s %s ", ResourceUtils.getString(R.string.SALES_ORDER), so.docNum));
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeBytes(PrinterCommands.FOOTER);
                printer.writeLine("- - - - - - - - - - - - - - - -");

                // Each line prints its item code and description, then the ITEMS row with unit
                // price, currency and quantity plus the discount percent, then a row holding only
                // the line total.
                for (SalesOrderLine line : so.documentLines) {

                    printer.writeBytes(PrinterCommands.LINE_FEED);
                    printer.writeBytes(PrinterCommands.NEW_LINE);
                    printer.writeLine(String.format("%s : %s ", line.itemCode, line.itemDescription));
                    printer.writeBytes(PrinterCommands.NEW_LINE);
                    printer.writeItem(
                            ResourceUtils.getString(R.string.ITEMS),
                            String.format("%s %s * %s", StringUtils.formatMoney(line.unitPrice), line.currency, StringUtils.formatMoney(line.quantity)),
                            String.format("%s %s", StringUtils.formatMoney((line.discountPercent)), "%")
                    );
                    printer.writeRow("", String.format("%s %s", StringUtils.formatMoney(line.lineTotalVL), line.docCurrency));

                }
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeBytes(PrinterCommands.LINE_FEED);
                printer.writeLine("- - - - - - - - - - - - - - - -");
                printer.writeBytes(PrinterCommands.NEW_LINE);
                // Per-order summary rows: discount percent, discount amount, tax, document total
                // and rounding, each followed by the order's currency except the percent row.
                printer.writeRow(ResourceUtils.getString(R.string.DISCOUNT_PERCENT_F), String.format("%s %s", StringUtils.formatMoney((so.discountPercent)), "%"));
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeRow(ResourceUtils.getString(R.string.DISCOUNT_AMOUNT), String.format("%s %s", StringUtils.formatMoney((so.totalDiscountVL)), so.docCurrency));
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeRow(ResourceUtils.getString(R.string.TAX), String.format("%s %s", StringUtils.formatMoney(so.vatSumVl), so.docCurrency));
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeRow(ResourceUtils.getString(R.string.DOCUMENT_TOTAL), String.format("%s %s", StringUtils.formatMoney("" + so.getTotalDiscountVL()), so.docCurrency));
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeRow(ResourceUtils.getString(R.string.ROUNDING), String.format("%s %s", StringUtils.formatMoney(so.roundingVL), so.docCurrency));
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeLine("- - - - - - - - - - - - - - - -");
                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeLine("- - - - - - - - - - - - - - - -");
            }
            // The grand total row appears only with at least one order; an empty list still prints
            // the two separator lines written before the loop.
            if (salesOrders.size() != 0) {

                printer.writeBytes(PrinterCommands.NEW_LINE);
                printer.writeRow(ResourceUtils.getString(R.string.GRAND_TOTAL), String.format("%s %s", StringUtils.formatMoney("" + totle), currency));
            }

            //-----------print signature
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeBytes(PrinterCommands.SEPARATOR);
            File file = BitmapFiles.getFile(scheduling.signatureName);
            Bitmap bitmapSignature = null;
            // The signature is printed only when its file exists, the feature flag allows it and
            // decoding returns a bitmap; otherwise the section keeps just its separator and a
            // blank line.
            if (file.exists() && ServiceFeatureFlags.isSignatureEnabled()) {
                bitmapSignature = BitmapFiles.decodeFile(file);
            }
            if (bitmapSignature != null) {
                printer.writeBitmap(bitmapSignature);
            }
            printer.writeLine("\n");

            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeBytes(PrinterCommands.SEPARATOR);
            printer.writeLine(ResourceUtils.getString(R.string.SERVICE_APP_NAME));
            printer.writeBytes(PrinterCommands.FOOTER);
            // Blank lines and two NEW_LINE commands advance the paper after the footer before the
            // link is dropped.
            printer.writeLine("\n\n\n\n\n");
            printer.writeBytes(PrinterCommands.NEW_LINE);
            printer.writeBytes(PrinterCommands.NEW_LINE);
            //--------------print finish

            BleConnectionManager.getInstance(getApplicationContext()).disconnect();
        }
    }
}
