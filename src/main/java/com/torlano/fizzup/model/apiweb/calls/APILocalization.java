/*
 * Refreshes the language, currency and country tables from the server unless all three were synced
 * recently. It fetches the current token and builds one FizzupSyncOperation per table, all sharing
 * a single error list. The country operation is made to depend on the currency one, and all three
 * are handed to an OperationQueue. The method returns null when it skips the sync, a token error
 * when no token is available, or otherwise whatever mergeErrorsIntoOne makes of the shared list.
 */
package com.torlano.fizzup.model.apiweb.calls;

import android.content.Context;

import com.torlano.fizzup.model.apiweb.base.FizzupSyncOperation;
import com.torlano.utils.errorManagement.Error;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorContainer;
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupErrorManager;
import com.torlano.fizzup.model.core.localization.Country;
import com.torlano.fizzup.model.core.localization.Currency;
import com.torlano.fizzup.model.core.localization.Language;
import com.torlano.fizzup.model.core.user.AuthentificationToken;
import com.torlano.fizzup.model.settings.AppSettings;
import com.torlano.fizzup.utils.SystemUtils;
import com.torlano.fizzup.utils.operation.Operation;
import com.torlano.fizzup.utils.operation.OperationQueue;

import java.util.ArrayList;
import java.util.List;

public class APILocalization
{
    static public Error syncLocalizationData(Context context)
    {
        Error result;

        // Skip when every localization table was synced within the last 15 minutes
        if ((AppSettings.getLastSyncTimestamp("Localization_Language") + 15*60 > SystemUtils.getCurrentTimestamp()) &&
                (AppSettings.getLastSyncTimestamp("Localization_Currency") + 15*60 > SystemUtils.getCurrentTimestamp()) &&
                (AppSettings.getLastSyncTimestamp("Localization_Country") + 15*60 > SystemUtils.getCurrentTimestamp()))
        {
            // 15*60 is 900. With a table last synced at 1000 and the time now 1800, the test 1900
            // > 1800 holds. All three tables must pass, so one stale table makes all three sync.
            result = null;
        }
        else {
            FizzupErrorContainer eventualError = new FizzupErrorContainer();
            AuthentificationToken token = APIToken.getCurrentToken(context, eventualError);

            // A null token returns the error the token call stored, falling back to
            // FizzupErrorUnableToGetToken when it stored none.
            if (token == null) {
                result = eventualError.getError();
                if (result == null)
                    result = new Error(Error.Type.FizzupErrorUnableToGetToken);
            } else {

                // The table names and classesToParse are paired by index, and the dependency below
                // picks operations 1 and 2 by that same order, so a reordering must keep the lists
                // aligned.
                List<String> dataToSync = new ArrayList<>();
                dataToSync.add("Localization_Language");
                dataToSync.add("Localization_Currency");
                dataToSync.add("Localization_Country");

                List<Class<?>> classesToParse = new ArrayList<>();
                classesToParse.add(Language.class);
                classesToParse.add(Currency.class);
                classesToParse.add(Country.class);

                int nData = dataToSync.size();

                List<Error> errorArray = new ArrayList<>();

                List<Operation> operations = new ArrayList<>();

                for (int i = 0; i < nData; i++) {
                    // Each operation gets no filters, no translation class and no language, so its
                    // request carries only the last sync timestamp; all three append to the same
                    // errorArray.
                    FizzupSyncOperation operation = FizzupSyncOperation.getSyncOperation(context, dataToSync.get(i), null, token.getKey(), classesToParse.get(i), errorArray);
                    operations.add(operation);
                }

                // Countries are synced after currencies
                Operation currencyOperation = operations.get(1);
                Operation countryOperation = operations.get(2);
                countryOperation.addDependency(currencyOperation);

                OperationQueue operationQueue = new OperationQueue();

                operationQueue.addOperations(operations, true);

                // Merges the per-operation entries, including the null ones that successful
                // operations append, into one result.
                result = FizzupErrorManager.mergeErrorsIntoOne(errorArray);
            }
        }

        return result;
    }

}
