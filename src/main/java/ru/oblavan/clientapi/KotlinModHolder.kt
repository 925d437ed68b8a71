/*
 * Holds one KotlinMod globally; reading mod before it is assigned throws.
 */
package ru.oblavan.clientapi

object KotlinModHolder {
    lateinit var mod: KotlinMod
}
