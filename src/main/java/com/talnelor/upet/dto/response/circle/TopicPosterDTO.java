package com.talnelor.upet.dto.response.circle;

/**
 * The URL of a poster image made for a shared record.
 */
public class TopicPosterDTO {

    private String poster;

    public String getPoster() {
        return poster;
    }
}
