/*
 * Common parent for the app's ViewModels; it adds no members of its own.
 */
package com.dorvalia.helpsleep.base;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
}
