/*
 * Reads a text resource, located relative to this class, that describes a grid: a row count, a
 * column count and a matrix of integer ids. Each part sits in a section that starts with the
 * header line ":numofrow", ":numofcol" or ":map". parse walks the sections in file order and
 * stores the results in fields that the getters return. Blank lines and lines starting with "//"
 * are ignored between section data.
 */
package veltevan.view.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.io.StringReader;

public class ParseFrontViewDef {
    int numOfRow;
    int numOfCol;
    int[][] idMap;

    private int getItemIndex(String s) {
        int i = -1;
        // Only a line whose first character is a colon can be a header; the name is trimmed and
        // matched ignoring case, and an unknown name yields -1 just like a data line.
        if(s.startsWith(":"))
            i = getItemIndexByName(s.substring(1, s.length()));
        return i;
    }

    private int getItemIndexByName(String s) {
        int i = -1;
        String name = s.trim();
        if (name.equalsIgnoreCase("numofrow")) {
            i = 1;
        }
        else if (name.equalsIgnoreCase("numofcol")) {
            i = 2;
        }
        else if (name.equalsIgnoreCase("map")) {
            i = 3;
        }
        return i;
    }

    public int[][] getMap() {
        return idMap;
    }

    public int getNumOfCol() {
        return numOfCol;
    }

    public int getNumOfRow() {
        return numOfRow;
    }

    public void parse(String file) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(
                    new InputStreamReader(ParseFrontViewDef.class.getResource(file).
                    openStream()));
            String line = null;
            int item = -1;
            StreamTokenizer st = null;
            // skip comments until the first ":item" header line
            while ((line = br.readLine()) != null && (line.
                    startsWith("//") ||
                    (item = getItemIndex(line)) == -1)) {
                ;
            }
            // Each section loop reads until end of file or the next header and leaves that
            // header's index in item, so the next pass through the switch handles it.
            while (item != -1 && line != null) {
                switch (item) {
                    case 1:
                        while ( (line = br.readLine()) != null && (item = getItemIndex(line)) == -1) {
                            if (line.length() != 0 && !line.startsWith("//")) {
                                st = new StreamTokenizer(new StringReader(line));
                                if (st.nextToken() != StreamTokenizer.TT_EOF &&
                                    st.ttype == StreamTokenizer.TT_NUMBER) {
                                    // If several numeric lines appear, the last one wins; a line
                                    // whose first token is not a number is skipped.
                                    numOfRow = (int) st.nval;
                                }
                            }
                        }
                        break;
                    case 2:
                        while ( (line = br.readLine()) != null && (item = getItemIndex(line)) == -1) {
                            if (line.length() != 0 && !line.startsWith("//")) {
                                st = new StreamTokenizer(new StringReader(line));
                                if (st.nextToken() != StreamTokenizer.TT_EOF &&
                                    st.ttype == StreamTokenizer.TT_NUMBER) {
                                    numOfCol = (int) st.nval;
                                }
                            }
                        }
                        break;
                    case 3:
                        while ( (line = br.readLine()) != null && (item = getItemIndex(line)) == -1) {
                            if (line.length() != 0 && !line.startsWith("//")) {
                                // Sized from the counts already read, so :numofrow and :numofcol
                                // must come before :map or the array gets a zero dimension. A
                                // later data line in the same section allocates a fresh array.
                                idMap = new int[numOfRow][numOfCol];
                                for (int row = 0; row < numOfRow && line != null; row++) {
                                    // Rows come straight from the reader here, so a header,
                                    // comment or blank line inside the matrix is read as a row
                                    // instead of ending it. Missing or non-numeric cells stay 0,
                                    // and extra tokens are ignored.
                                    st = new StreamTokenizer(new StringReader(line));
                                    for (int col = 0; col < numOfCol; col++) {
                                        if (st.nextToken() != StreamTokenizer.TT_EOF &&
                                            st.ttype == StreamTokenizer.TT_NUMBER) {
                                            // StreamTokenizer yields doubles, and the cast
                                            // truncates, so 3.7 stores 3.
                                            idMap[row][col] = (int) st.nval;
                                        }
                                    }
                                    if (row < numOfRow - 1) line = br.readLine();
                                }
                            }
                        }
                        break;
                    default:
                        System.err.println(
                            "parseFrontviewDef::Parsing error");
                        return;
                }
            }
        } catch (IOException ioe) {
            // On a read error the trace is printed, and the fields keep whatever was parsed before
            // it.
            ioe.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ioe) {
            }
        }
    }
}
