package aig.mssc.webservice.datos;

/**
 * Codes 7 to 9 are unassigned, so they, like any unknown code, come back from fromValue as None.
 */
public enum DtoEnum$TE_Arbitro
    {

        None(0),
        Quarter_master(1),
        Stats_officer(2),
        Range_officer(3),
        Chieff_range_master(4),
        Range_master(5),
        Match_director(6),
        Chrono_officer(10),
        Director_NROI(11),
        Tournament_director(12);

        private int value;

        DtoEnum$TE_Arbitro(int value) { this.value=value; }

        public int getNumericType() { return value; }

        int value() { return value; }

/**
 * Scans values() in order. An unknown code returns None rather than null, so callers never get
 * null here.
 */
public static DtoEnum$TE_Arbitro fromValue(int value)
        {
        for (DtoEnum$TE_Arbitro tanda: values())
        {
        if (tanda.value == value)
        {
        return tanda;
        }
        }

        return None;
        }

@Override
public String toString()
        {
        return getDescription();
        }

public String getDescription()
        {
        String resu = "";

        // None has no case, so its description and toString are the empty string.
        switch (this)
        {
        // These labels are fixed English text, not resources, so they do not follow the device
        // language.
        case Quarter_master: {resu = "Quarter Master"; break; }
        case Stats_officer: {resu = "Stats Officer"; break; }
        case Range_officer: {resu = "Range Officer"; break; }
        case Chieff_range_master: {resu = "Chieff Range Officer"; break; }
        case Range_master: {resu = "Range Master"; break; }
        case Match_director: {resu = "Match Director"; break; }
        case Chrono_officer: {resu = "Chrono Officer"; break; }
        case Director_NROI: {resu = "Director NROI"; break; }
        case Tournament_director: {resu = "Tournament Director"; break; }
        }

        return resu;
        }
        }
