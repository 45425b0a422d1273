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
        if(s.startsWith(":"))
            i = getItemIndexByName(s.substring(1, s.length()));
        return i;
    }

    private int getItemIndexByName(String s) {
        int i = -1;
        String s1 = s.trim();
        if (s1.equalsIgnoreCase("numofrow")) {
            i = 1;
        }
        else if (s1.equalsIgnoreCase("numofcol")) {
            i = 2;
        }
        else if (s1.equalsIgnoreCase("map")) {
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

    public void parse(String s) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(
                    new InputStreamReader(ParseFrontViewDef.class.getResource(s).
                    openStream()));
            String s1 = null;
            int i = -1;
            StreamTokenizer st = null;
            // skip comments until the first ":item" header line
            while ((s1 = br.readLine()) != null && (s1.
                    startsWith("//") ||
                    (i = getItemIndex(s1)) == -1)) {
                ;
            }
            while (i != -1 && s1 != null) {
                switch (i) {
                    case 1:
                        while ( (s1 = br.readLine()) != null && (i = getItemIndex(s1)) == -1) {
                            if (s1.length() != 0 && !s1.startsWith("//")) {
                                st = new StreamTokenizer(new StringReader(s1));
                                if (st.nextToken() != StreamTokenizer.TT_EOF &&
                                    st.ttype == StreamTokenizer.TT_NUMBER) {
                                    numOfRow = (int) st.nval;
                                }
                            }
                        }
                        break;
                    case 2:
                        while ( (s1 = br.readLine()) != null && (i = getItemIndex(s1)) == -1) {
                            if (s1.length() != 0 && !s1.startsWith("//")) {
                                st = new StreamTokenizer(new StringReader(s1));
                                if (st.nextToken() != StreamTokenizer.TT_EOF &&
                                    st.ttype == StreamTokenizer.TT_NUMBER) {
                                    numOfCol = (int) st.nval;
                                }
                            }
                        }
                        break;
                    case 3:
                        while ( (s1 = br.readLine()) != null && (i = getItemIndex(s1)) == -1) {
                            if (s1.length() != 0 && !s1.startsWith("//")) {
                                idMap = new int[numOfRow][numOfCol];
                                for (int i1 = 0; i1 < numOfRow && s1 != null; i1++) {
                                    st = new StreamTokenizer(new StringReader(s1));
                                    for (int j1 = 0; j1 < numOfCol; j1++) {
                                        if (st.nextToken() != StreamTokenizer.TT_EOF &&
                                            st.ttype == StreamTokenizer.TT_NUMBER) {
                                            idMap[i1][j1] = (int) st.nval;
                                        }
                                    }
                                    if (i1 < numOfRow - 1) s1 = br.readLine();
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
            ioe.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException ioe) {
            }
        }
    }
}
