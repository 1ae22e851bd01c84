// Stand-in for the Places SDK (com.google.android.libraries.places:places 3.x API), see api/Places.java.
package com.google.android.libraries.places.api.net;

public final class FindAutocompletePredictionsRequest {
    private final String query;

    private FindAutocompletePredictionsRequest(String query) { this.query = query; }

    public String getQuery() { return query; }

    public static Builder builder() { return new Builder(); }

    /**
     * Only a query is kept; the real builder also takes type filters and session tokens.
     */
    public static final class Builder {
        private String query;

        public Builder setQuery(String query) { this.query = query; return this; }

        public FindAutocompletePredictionsRequest build() { return new FindAutocompletePredictionsRequest(query); }
    }
}
