package veltevan.statistics;

import jalterix.EICode;

/**
 * The statistics the monitor can show: the read and write counters of the host side and
 * of the drive side (one page each), in the order the statistics ids (MonitorDialog's
 * statId) count them. Within a page the counters go read requests, write requests,
 * sectors read, sectors written.
 */
public class StatisticsPanel {
    /** the ui.properties keys of the statistics' names */
    public static String[] statKey = {
            "StatHostReadRequests", "StatHostWriteRequests",
            "StatHostSectorsRead", "StatHostSectorsWritten",
            "StatDriveReadRequests", "StatDriveWriteRequests",
            "StatDriveSectorsRead", "StatDriveSectorsWritten"};

    /** the statistics page each one is read from */
    public static int[] pageStat = {
            EICode.Statistics_Page_Number_HOST, EICode.Statistics_Page_Number_HOST,
            EICode.Statistics_Page_Number_HOST, EICode.Statistics_Page_Number_HOST,
            EICode.Statistics_Page_Number_DRIVE, EICode.Statistics_Page_Number_DRIVE,
            EICode.Statistics_Page_Number_DRIVE, EICode.Statistics_Page_Number_DRIVE};

    /** the full scale of the gauge, per second */
    public static int[] maxVal = {
            1000, 1000, 10000, 10000,
            1000, 1000, 10000, 10000};
}
