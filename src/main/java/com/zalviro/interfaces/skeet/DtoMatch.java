/*
 * Holds a competition code, match text and images; DtoImages is non-static, so each instance needs
 * an enclosing DtoMatch.
 */
package com.zalviro.interfaces.skeet;

public class DtoMatch {

        public int CodCompeticion;
        public String Match;
        public DtoImages logo;
        public DtoImages[] paises;
        public DtoImages[] banner;

        public class DtoImages {

            public int Cod;
            public String Descripcion;
            public byte[] image;

        }

}
