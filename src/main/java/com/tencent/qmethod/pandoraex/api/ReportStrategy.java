package com.tencent.qmethod.pandoraex.api;

/**
 * One call of a monitored API, as handed to the report side.
 */
public class ReportStrategy {

    public String moduleName;
    public String apiName;
    public Rule rule;

    public ReportStrategy(String moduleName, String apiName, Rule rule) {
        this.moduleName = moduleName;
        this.apiName = apiName;
        this.rule = rule;
    }
}
