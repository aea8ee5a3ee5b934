/*
 * Holds a private tilt limit of six degrees for this file.
 */
package co.il.cybevel.group.consumers.homepage

private const val MAX_ROTATION_DEGREES = 6f
