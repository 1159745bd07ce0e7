/*
 * Holds three mutable endpoint address strings for ad, rules and event requests.
 */
package app.util;

public final class InMobiEndpoints {
  public String adUrl = "http://a.ai.inmobi.com/v2/ad.html";
  public String rulesUrl = "https://rules-ltvp.inmobi.com/v2/rules.json";
  public String eventUrl = "https://e-ltvp.inmobi.com/storm/v1/event";

  public InMobiEndpoints() {
    super();
  }
}
