package com.velralio.infrastructure.entity;

/**
 * Marks the app's entity classes.
 */
public interface ElongTravelEntity {
}
