/*
 * Declares an empty class with no fields, body or supertypes.
 */
package com.telmeren.xzxproject.bean

class TaskChildBean
