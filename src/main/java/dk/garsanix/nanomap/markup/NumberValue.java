/*
 * Holds a double together with a minimum number of decimals and renders it with DecimalFormat
 * using UK symbols, so the separator is a period. Plain and formatted text are identical.
 */
package dk.garsanix.nanomap.markup;

class NumberValue implements Value {

    private double value;
    private int decimals;

    NumberValue(double value, int decimals) {
        this.value = value;
        this.decimals = decimals;
    }

    @Override
    public String plainText() {
        return formattedText();
    }

    @Override
    public String formattedText() {
        // The pattern is "0" followed by that many zeros after a period. The maximum of 340
        // fraction digits keeps extra digits. Example: 2.5 with 2 decimals gives "2.50", with 0
        // decimals gives "2.5", and 1.125 with 1 decimal gives "1.125".
        StringBuilder format = new StringBuilder("0");
        int decimals = this.decimals;
        if(decimals > 0) {
            format.append(".");
            while (decimals-- > 0) {
                format.append("0");
            }
        }
        java.text.DecimalFormat formatter = new java.text.DecimalFormat(format.toString(),
                java.text.DecimalFormatSymbols.getInstance(java.util.Locale.UK));
        formatter.setMaximumFractionDigits(340);
        return formatter.format(value);
    }
}
