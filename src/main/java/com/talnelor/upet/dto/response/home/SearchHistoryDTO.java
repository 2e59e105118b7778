/*
 * Response type for search history that declares no fields or methods.
 */
package com.talnelor.upet.dto.response.home;

public class SearchHistoryDTO {
}
