// Stand-in for the OM SDK service script: no measurement runs in the stand-in ad engine.
