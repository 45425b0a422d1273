/*
 * Gates diagnostic output behind the static debug switch, so every method does nothing while debug
 * is false. Strings go to standard error, optionally prefixed with a label and a colon. Byte
 * arrays are passed to Tool.printHexBytes, which writes hex to standard output.
 */
package tool;

public class Debug {

    public static boolean debug = false;

    public static void print(String s,String delimiter){
        if(debug)
            System.err.print(delimiter + ": " + s);
    }

    public static void print(String s){
        if(debug)
            System.err.print(s);
    }

    public static void printStackTrace(Exception e, String s){
        if(debug){
            // The label goes to standard output while printStackTrace writes to standard error, so
            // the two can appear out of order.
            System.out.println(s);
            e.printStackTrace();
        }
    }

    public static void printStackTrace(Exception e){
        if(debug){
            e.printStackTrace();
        }
    }

    public static void println(byte[] msg,String delimiter){
        if(debug){
            Tool.printHexBytes(msg,delimiter);
        }
    }

    public static void println(byte[] msg){
        if(debug){
            Tool.printHexBytes(msg);
        }
    }

    public static void println(String s,String delimiter){
        if(debug)
            System.err.println(delimiter + ": " + s);
    }

    public static void println(String s){
        if(debug)
            System.err.println(s);
    }

}
