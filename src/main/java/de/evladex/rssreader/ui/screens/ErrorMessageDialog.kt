package de.evladex.rssreader.ui.screens

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import de.evladex.rssreader.R

/** Shows the screen's error message, if any, until the user dismisses it. */
@Composable
internal fun ErrorMessageDialog(errorMessage: MutableState<String?>) {
    val message = errorMessage.value ?: return
    AlertDialog(
        onDismissRequest = ClearErrorMessage(errorMessage),
        title = { Text(stringResource(R.string.common_error)) },
        text = { Text(message) },
        confirmButton = {
            TextButton(onClick = ClearErrorMessage(errorMessage)) { Text(stringResource(R.string.common_ok)) }
        },
    )
}
