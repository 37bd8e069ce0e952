/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.path.base.activities.composers;

class ComposeMediaActivity$1
{
}
