/*
 * Writes armored text blocks. Each block has a BEGIN line, optional "key: value" header lines
 * followed by a blank line, Base64 data wrapped at 64 characters per line, and an END line.
 * writeBlock gets the block from its ArmorSource and then calls the header, Base64 and footer
 * writers in that order. estimateSize predicts the length of that output in characters, using the
 * line separator length captured at construction.
 */
package app.io.armor;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import app.imagecodec.PixelIndex;

import recycler.BaseRecyclerAdapter;

import org.bouncycastle.util.encoders.Base64;

import account.AccountInfoResult;

import org.bouncycastle.util.Strings;

public class ArmorWriter extends BufferedWriter {

    public static final int LINE_LENGTH = 64;
    public final int separatorLength;
    public char[] lineBuffer = new char[LINE_LENGTH];

    public ArmorWriter(Writer writer) {

        super(writer);
        String separator = Strings.lineSeparator();
        if (separator != null) {
            this.separatorLength = separator.length();
        } else {
            // Without a reported separator, 2 is used, the length of a carriage return plus line
            // feed.
            this.separatorLength = 2;
        }
    }

    public int estimateSize(ArmorBlock armorBlock) {

        String type = armorBlock.getType();
        // BEGIN/END
        int nEncodedLines = PixelIndex.index(type.length() + 10, this.separatorLength, 2, 10);

        List headers = armorBlock.getHeaders();
        if (!headers.isEmpty()) {
            Iterator iterator = headers.iterator();
            while (iterator.hasNext()) {
                ArmorHeader armorHeader = (ArmorHeader) iterator.next();
                // Each header adds its key, the two characters of ": " and its value, then a
                // separator; for example, key "Version" and value "1" with a 1-character separator
                // add 7+2+1+1 = 11.
                nEncodedLines += armorHeader.getKey().length() + 2 + armorHeader.getValue().length();
                nEncodedLines += this.separatorLength;
            }
            // One more separator for the blank line that ends the header section, as writeBlock
            // writes it.
            nEncodedLines += this.separatorLength;
        }

        int nb64bytes = AccountInfoResult.scaledCount(armorBlock.getData().length, 2, 3, 4);
        // (nb64bytes + 63) / 64 is the number of Base64 lines, rounded up; for example, 100
        // encoded characters need 2 lines, each ending in a separator.
        return BaseRecyclerAdapter.combine((nb64bytes + LINE_LENGTH - 1) / LINE_LENGTH,
                this.separatorLength,
                nb64bytes, nEncodedLines);
    }

    public final void writeBase64Lines(byte[] byArray) throws IOException {

        byArray = Base64.encode(byArray);
        // Encodes all the data first, then copies it out in chunks of up to 64 characters, each
        // followed by a line separator. The last line may be shorter, and empty data writes no
        // lines.
        int len = this.lineBuffer.length;
        for (int n = 0; n < byArray.length; n += len) {
            int i = 0;
            for (; i != this.lineBuffer.length && n + i < byArray.length; ++i) {
                // Base64 output is ASCII, so each byte maps straight to one char.
                this.lineBuffer[i] = (char) byArray[n + i];
            }
            this.write(this.lineBuffer, 0, i);
            this.newLine();
        }
    }

    public void writeBlock(ArmorSource armorSource) throws IOException {

        ArmorBlock armorBlock = armorSource.generate();
        this.writeHeader(armorBlock.getType());

        List headers = armorBlock.getHeaders();
        if (!headers.isEmpty()) {
            for (Iterator iterator = headers.iterator(); iterator.hasNext(); ) {
                ArmorHeader armorHeader = (ArmorHeader) iterator.next();
                this.write(armorHeader.getKey());
                this.write(": ");
                this.write(armorHeader.getValue());
                this.newLine();
            }
            // Blank line between the headers and the Base64 body; it is left out when there are no
            // headers.
            this.newLine();
        }
        this.writeBase64Lines(armorBlock.getData());
        this.writeFooter(armorBlock.getType());
    }

    public final void writeFooter(String string) throws IOException {
        this.write("-----END " + string + "-----");
        this.newLine();
    }

    public final void writeHeader(String string) throws IOException {
        this.write("-----BEGIN " + string + "-----");
        this.newLine();
    }
}
