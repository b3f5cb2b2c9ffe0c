/*
 * Plain holder of a report id, a status code, its description and extra text.
 */
package com.dorvinia.lizhifm.model.ad;

/** What an ad report says about the ad. */
public class AdBaseReportData {
    public String reportId;
    public int scode;
    public String resultDesc;
    public String reportExtStr;
}
