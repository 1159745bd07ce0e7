// Stand-in for the MoPub SDK (not the real library): the MRAID commands by their script names.
package com.mopub.mobileads;

public class MraidCommandFactory {
    public enum MraidJavascriptCommand {
        GET_RESIZE_PROPERTIES("getResizeProperties");

        private final String javascriptName;

        MraidJavascriptCommand(String javascriptName) {
            this.javascriptName = javascriptName;
        }

        public String getJavascriptName() {
            return javascriptName;
        }
    }
}
