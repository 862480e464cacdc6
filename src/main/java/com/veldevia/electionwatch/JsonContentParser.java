/*
 * Turns downloaded JSON bodies into model objects with Gson, one static method per content type.
 * Each method decodes the stream as UTF-16 and reads a JSON array into an array of the model
 * class, or a single object for the overview. The stream is closed in a finally block whether
 * parsing works or not. Any failure, from malformed JSON to a read error, is rethrown as an
 * IOException with no message, so callers only learn that parsing failed.
 */
package com.veldevia.electionwatch;

import com.google.gson.Gson;
import com.veldevia.electionwatch.model.FinalResult;
import com.veldevia.electionwatch.model.LiveResult;
import com.veldevia.electionwatch.model.NewsArticle;
import com.veldevia.electionwatch.model.OpinionPoll;
import com.veldevia.electionwatch.model.OverviewItem;
import com.veldevia.electionwatch.model.UpcomingElection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

class JsonContentParser {
    JsonContentParser() {
    }

    static List<NewsArticle> parseNewsArticles(InputStream inputStream) throws IOException {
        try {
            Gson gson = new Gson();
            // UTF-16 decoding honours a byte-order mark and assumes big-endian without one.
            // Arrays.asList wraps the array in a fixed-size list, so add or remove on the result
            // throws UnsupportedOperationException.
            return Arrays.asList(gson.fromJson(new InputStreamReader(inputStream, "UTF-16"), NewsArticle[].class));
        } catch (Exception e) {
            throw new IOException();
        } finally {
            inputStream.close();
        }
    }

    static List<OpinionPoll> parseOpinionPolls(InputStream inputStream) throws IOException {
        try {
            Gson gson = new Gson();
            return Arrays.asList(gson.fromJson(new InputStreamReader(inputStream, "UTF-16"), OpinionPoll[].class));
        } catch (Exception e) {
            throw new IOException();
        } finally {
            inputStream.close();
        }
    }

    static List<FinalResult> parseFinalResults(InputStream inputStream) throws IOException {
        try {
            Gson gson = new Gson();
            return Arrays.asList(gson.fromJson(new InputStreamReader(inputStream, "UTF-16"), FinalResult[].class));
        } catch (Exception e) {
            throw new IOException();
        } finally {
            inputStream.close();
        }
    }

    static List<UpcomingElection> parseUpcomingElections(InputStream inputStream) throws IOException {
        try {
            Gson gson = new Gson();
            return Arrays.asList(gson.fromJson(new InputStreamReader(inputStream, "UTF-16"), UpcomingElection[].class));
        } catch (Exception e) {
            throw new IOException();
        } finally {
            inputStream.close();
        }
    }

    static OverviewItem parseOverviewItem(InputStream inputStream) throws IOException {
        try {
            Gson gson = new Gson();
            // Unlike the other methods, this one reads a single JSON object rather than an array.
            return gson.fromJson(new InputStreamReader(inputStream, "UTF-16"), OverviewItem.class);
        } catch (Exception e) {
            throw new IOException();
        } finally {
            inputStream.close();
        }
    }

    static List<LiveResult> parseLiveResults(InputStream inputStream) throws IOException {
        try {
            Gson gson = new Gson();
            return Arrays.asList(gson.fromJson(new InputStreamReader(inputStream, "UTF-16"), LiveResult[].class));
        } catch (Exception e) {
            throw new IOException();
        } finally {
            inputStream.close();
        }
    }
}
