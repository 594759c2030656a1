/*
 * Empty generic abstract base type, parameterized by T, with no members.
 */
package com.manager.base.http;

public abstract class BaseInteraction<T> {
}
