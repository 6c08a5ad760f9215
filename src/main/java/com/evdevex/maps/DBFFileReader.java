/*
 * Parses a dBase table into field descriptors and a grid of raw text values, one row for each
 * record and one column for each field. The constructor reads the header counts, walks the field
 * descriptors, then slices each record by the field lengths in order.
 */
package com.evdevex.maps;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Reads a dBase III table (.dbf) from the app's assets. When the file is not there, getFields()
 * and getContent() return null.
 */
public class DBFFileReader {
    private DBF_Field[] fields;
    private String[][] content;

    public DBFFileReader(String path) {
        ByteBuffer bb;
        try {
            bb = ByteBuffer.wrap(ShapeFileReader.readAsset(path)).order(ByteOrder.LITTLE_ENDIAN);
        } catch (IOException e) {
            return;
        }
        // The header is little-endian. Both lengths are unsigned 16-bit values, hence the mask.
        int recordCount = bb.getInt(4);
        int headerLength = bb.getShort(8) & 0xFFFF;
        int recordLength = bb.getShort(10) & 0xFFFF;
        ArrayList<DBF_Field> list = new ArrayList<DBF_Field>();
        // Field descriptors are 32 bytes each, starting at byte 32 and running until a 0x0D byte.
        // A name takes up to 11 bytes and ends early at a zero byte, and byte 16 holds the field's
        // length, read as unsigned.
        for (int offset = 32; bb.get(offset) != 0x0D; offset += 32) {
            int nameLength = 0;
            while (nameLength < 11 && bb.get(offset + nameLength) != 0) {
                nameLength++;
            }
            list.add(new DBF_Field(text(bb, offset, nameLength), bb.get(offset + 16) & 0xFF));
        }
        fields = list.toArray(new DBF_Field[0]);
        content = new String[recordCount][fields.length];
        for (int record = 0; record < recordCount; record++) {
            // Each record starts with its deletion flag.
            int offset = headerLength + record * recordLength + 1;
            for (int field = 0; field < fields.length; field++) {
                // Values keep their padding. A header length of 97 and a record length of 20 put
                // record 2's first value at byte 138.
                content[record][field] = text(bb, offset, fields[field].length);
                offset += fields[field].length;
            }
        }
    }

    private static String text(ByteBuffer bb, int offset, int length) {
        // Offsets index the backing array directly, which matches buffer positions because the
        // buffer wraps the whole array from zero. ISO-8859-1 turns each byte into one char.
        return new String(bb.array(), offset, length, StandardCharsets.ISO_8859_1);
    }

    public DBF_Field[] getFields() {
        return fields;
    }

    public String[][] getContent() {
        return content;
    }
}
