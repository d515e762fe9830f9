package com.drarerix.models;

/**
 * A server's JSON object answer, filled by Gson in DataManager.
 */
public class ApiResponse {
}
