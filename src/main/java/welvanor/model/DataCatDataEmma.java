package welvanor.model;

/**
 * A server music category; Mp3List is one of its mp3 entries.
 */
public class DataCatDataEmma {

    public static class Mp3List {
        private String mp3Name;

        public String getMp3Name() {
            return mp3Name;
        }
    }
}
