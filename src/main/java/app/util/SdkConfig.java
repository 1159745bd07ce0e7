package app.util;

/** What a web ad container loads: the address of the ad page. */
final class SdkConfig {
    final String adUrl;

    SdkConfig(String adUrl) {
        this.adUrl = adUrl;
    }
}
